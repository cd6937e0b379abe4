/*
 * Handles the "vanish" command for players by finding their VanishUser in the plugin's list, or
 * building a new one, and then dispatching on how many arguments were given. No arguments reports
 * the current state, and one argument toggles vanish, shows help or a flag page, or reloads the
 * user's config. Two arguments toggle with a chosen method, open another player's ender chest,
 * reload the plugin config or show a later flag page. Three or more edit a setting through `set`.
 * Every path returns true, and senders that are not players get no reply.
 */
package net.milero.vanish53;

import net.milero.vanish53.user.VanishUser;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {
	
	private VanishMain plugin;
	
	/**
	 * Keeps the plugin so the handler can reach its user list, logger, server and config.
	 */
	public VanishCommand(VanishMain main) {
		plugin = main;
	}

	/**
	 * Returning true on every branch means the usage text from the command definition is never
	 * printed, so bad input is answered only through invalidSyntax or not at all.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		if (cmd.getName().equalsIgnoreCase("vanish")) {

			int numArgs = args.length;
			if (sender instanceof Player) {
								
				Player player = (Player) sender;
				VanishUser user;
				// isUser and getUser both scan the list by name, case-insensitively.
				if(plugin.isUser(player)) {
					user = plugin.getUser(player);
				} else {
					// A player with no entry in the plugin's list still gets a working user object
					// for this command.
					user = new VanishUser(player, plugin);
				}
				
				// getUser returns null when no name matches, and this branch logs a warning in
				// that case.
				if(user != null) {
					switch (numArgs) {
					case 0:
						user.sayState();
						return true;
					case 1:
						String toggle = args[0].toLowerCase();
						switch(toggle) {
						case "on":
							// "d" is the method passed for a plain on/off, which the help text
							// describes as the default method.
							user.vanish().vanishMe(true, "d");
							return true;
						case "off":
							user.vanish().vanishMe(false, "d");
							return true;
						case "reload":
							user.getConfig().reloadConfig();
							return true;
						case "help":
							showHelp(user);
							return true;
						case "flags":
							showFlags(user);
							return true;
						default:
							invalidSyntax(user);
							return true;
						}

						//2 arg commands here
					case 2:
						String toggle2 = args[0].toLowerCase();
						String method = args[1].toLowerCase();
						switch(toggle2) {
						case "on":
							// Methods other than s or l are ignored without a message, so "/v on
							// x" does nothing and still returns true.
							if(method.equalsIgnoreCase("s") || method.equalsIgnoreCase("l")) {
								user.vanish().vanishMe(true, method);
							}
							return true;
						case "off":
							if(method.equalsIgnoreCase("s") || method.equalsIgnoreCase("l")) {
								user.vanish().vanishMe(false, method);
							}
							return true;
						case "ev":
							// Without vanish53.ender the command does nothing and sends no
							// message.
							if(user.hasPerm("vanish53.ender")) {
								// The lookup uses the lowercased second word, since method was
								// lowercased above.
								Player toOpen = plugin.getServer().getPlayer(method);
								if(toOpen != null) {
									user.openEnderchest(toOpen);
								} else {
									user.tell(ChatColor.RED + method + " is not online.");
								}
							}
							return true;
						case "reload":
							if(user.hasPerm("vanish53.edit")) {
								// Only the exact word "plugin" reloads the plugin config; "/v
								// reload foo" is silently accepted.
								if(method.equalsIgnoreCase("plugin")) {
									plugin.reloadConfig();
									user.tell(ChatColor.GREEN + "Configuration reloaded!");
								}
							}
							return true;
						case "flags":
							// Only pages "2" and "3" print anything; any other page word produces
							// no output.
							showFlags(user, method);
							return true;
						default:
							//invalid toggle
							invalidSyntax(user);
							return true;
						}
						
					case 3:
						String mode = args[0].toLowerCase();
						String flag = args[1].toLowerCase();
						// The value is lowercased for flags; a vm or um message keeps its case, as
						// with four or more words.
						String value = args[2].toLowerCase();						
						// For example, "/v set sj on" reaches editConfig("sj", "on"). A wrong
						// first word, or a missing vanish53.edit permission, both get the same
						// invalid-syntax reply.
						if(mode.equalsIgnoreCase("set")) {
							if(user.hasPerm("vanish53.edit")) {
								if(flag.equalsIgnoreCase("vm")) {
									user.getConfig().setString("vanish.message", args[2]);
								} else if (flag.equalsIgnoreCase("um")) {
									user.getConfig().setString("appear.message", args[2]);
								} else {
									user.getConfig().editConfig(flag, value);
								}
							} else {
								invalidSyntax(user);
							}
						} else {
							invalidSyntax(user);
						}						
						return true;
					default:
						
						// Only counts above 3 reach here, because 0 to 3 are handled above.
						// Anything other than "set vm" or "set um" with vanish53.edit returns true
						// with no reply.
						if(numArgs > 3) {
							String arg1 = 	args[0].toLowerCase();
							String arg2 = 	args[1].toLowerCase();
							if(arg1.equalsIgnoreCase("set") && (arg2.equalsIgnoreCase("vm") || arg2.equalsIgnoreCase("um")) && user.hasPerm("vanish53.edit")) {
								String msg = "";
								// Rejoins the message words from index 2 with single spaces,
								// keeping their case. For example, "/v set vm has left the game"
								// gives "has left the game"; starting at x == 2 without a space
								// avoids a leading blank.
								for(int x=2; x < numArgs; x++) {	
									plugin.log.info(args[x]);
									if(x == 2) {
										msg = msg + args[x];
									} else {
										msg = msg + " " + args[x];
									}
								}
								
								// The early return keeps the um check from running after a vm
								// update.
								if(arg2.equalsIgnoreCase("vm")) {
									user.getConfig().setString("vanish.message", msg);
									return true;
								}
								
								if(arg2.equalsIgnoreCase("um")) {
									user.getConfig().setString("appear.message", msg);
								}
								return true;
							}
						}
						
						return true;
					}
				} else {
					plugin.log.warning("NULL user found in VanishCommand : 42 | Notify plugin developer!");
					return true;
				}
			} else {
				return true;
			}
		}else {
			return true;
		}
	}//end onCommand
	
	private void invalidSyntax(VanishUser user) {
		user.tell(ChatColor.RED + "INVALID SYNTAX!");
	}
	
	private void showHelp(VanishUser user) {
		user.tell(ChatColor.AQUA + "/v" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Shows current visibility state");
		user.tell(ChatColor.AQUA + "/v (on/off)" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle vanish state with default method");
		user.tell(ChatColor.AQUA + "/v (on/off) (S/L)" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Taggle state with silent or loud method");
		user.tell(ChatColor.AQUA + "/v set {flag} (on/off)" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Set specified flag to on or off");
		user.tell(ChatColor.AQUA + "/v ev {player}" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "View specified players EnderChest");
		user.tell(ChatColor.AQUA + "/v reload" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Reload your config file");
		user.tell(ChatColor.AQUA + "/v help" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "View this help dialog");
		user.tell(ChatColor.AQUA + "/v flags" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "View a list of editable settings");
	}
	
	/**
	 * Pages 2 and 3 of the flag list, reached through "/v flags 2" and "/v flags 3"; page 3 is the
	 * last and has no footer.
	 */
	private void showFlags(VanishUser user, String page) {
		switch(page) {
		case "2":
			user.tell(ChatColor.AQUA + "dd" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Disable Doors");
			user.tell(ChatColor.AQUA + "all" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Change all previous settings (on/off)");
			user.tell(ChatColor.AQUA + "vfx" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle all vanishing effects (on/off)");
			user.tell(ChatColor.AQUA + "vb" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle broadcasting of quit msg (on/off)");
			user.tell(ChatColor.AQUA + "vm" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Edit quit message");
			user.tell(ChatColor.AQUA + "vl" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle lightning when vanishing");
			user.tell(ChatColor.AQUA + "vg" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle dragon growl when vanishing");
			user.tell(ChatColor.AQUA + "vs" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle smoke when vanishing");
			user.tell(ChatColor.AQUA + "ve" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle explosion when vanishing");
			user.tell(ChatColor.AQUA + "vt" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle tingaling sound when vanishing");
			user.tell(ChatColor.RED + "-------- /v flags 3 to see next page ---------");
			break;
		case "3":
			user.tell(ChatColor.AQUA + "vd" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle item drop when vanishing");
			user.tell(ChatColor.AQUA + "vi" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Set the item dropped when vanishing (item name)");
			user.tell(ChatColor.AQUA + "ufx" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle all un-vanishing effects (on/off)");
			user.tell(ChatColor.AQUA + "ub" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle broadcasting of join msg (on/off)");
			user.tell(ChatColor.AQUA + "um" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Edit join message");
			user.tell(ChatColor.AQUA + "ul" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle lightning when un-vanishing");
			user.tell(ChatColor.AQUA + "ug" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle dragon growl when un-vanishing");
			user.tell(ChatColor.AQUA + "us" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle smoke when un-vanishing");
			user.tell(ChatColor.AQUA + "ue" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle explosion when un-vanishing");
			user.tell(ChatColor.AQUA + "ut" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Toggle tingaling sound when un-vanishing");
			break;
		}
	}
	
	/**
	 * First page of flags, shown by a bare "/v flags"; its footer points to page 2.
	 */
	private void showFlags(VanishUser user) {
		user.tell(ChatColor.AQUA + "ds" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Default method silent (on/off)");
		user.tell(ChatColor.AQUA + "sj" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Silent Join");
		user.tell(ChatColor.AQUA + "sc" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Silent Chests");
		user.tell(ChatColor.AQUA + "dc" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Disable Chat");
		user.tell(ChatColor.AQUA + "im" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Ignore Mobs");
		user.tell(ChatColor.AQUA + "ip" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Ignore Item Pickup");
		user.tell(ChatColor.AQUA + "dr" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Disable Drop");
		user.tell(ChatColor.AQUA + "db" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Disable Break/Place");
		user.tell(ChatColor.AQUA + "dt" + ChatColor.YELLOW + " | " + ChatColor.GRAY + "Disable Triggers");
		user.tell(ChatColor.RED + "-------- /v flags 2 to see next page ---------");
	}
	
	
}
