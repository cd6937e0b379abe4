/*
 * Switches a player between hidden and visible. It updates the user's state and the plugin hook,
 * runs the effects for the chosen method, and sends the change to everyone online.
 */
package net.milero.vanish53.user;

import net.milero.vanish53.VanishMain;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class VanishHandler {

	private VanishUser user;
	private VanishMain plugin;
	
	public VanishHandler(VanishUser user, VanishMain main){
		this.user = user;
		plugin = main;
	}
	
	/**
	 * Asking for the state the user already has only repeats that state to the user; nothing else
	 * changes.
	 */
	public void vanishMe(Boolean state, String method){
		if (state){
			if (user.isVanished()){
				user.sayState();
				return;
			} else {
				doVanish(method);
			}
		} else {
			if (!user.isVanished()){
				user.sayState();
				return;
			} else {
				doShow(method);
			}
		}
	}
	
	public void showMe(){
		
	}
	
	/**
	 * The method is "l" to launch effects, "d" to let the default-silent setting choose, or
	 * anything else (such as "s") for no effects. "d" calls itself once with "s" or "l" and
	 * returns, so the broadcast loop runs only in that inner call.
	 */
	private void doVanish(String method){
		user.setVanished(true);
		plugin.getHook().vanish(user, true);
		if (method.equalsIgnoreCase("l")){
			user.getEffects().launchEffects(1);
		} else if (method.equalsIgnoreCase("d")){
			if (user.getConfig().getBool(UserConfig.defaultSilent)){
				doVanish("s");
				return;
			} else {
				doVanish("l");
				return;
			}
		}
		// Online players who are not plugin users have this player hidden from them. Users with
		// the SEE permission get a notice instead, and this user gets a personal message. Users
		// without SEE get neither a notice nor a hide call.
		for (Player player : plugin.getServer().getOnlinePlayers()){
			if (plugin.isUser(player)){
				VanishUser otherUser = plugin.getUser(player);
				if (otherUser.hasPerm(VanishUser.SEE) && otherUser != user){
					otherUser.tell(ChatColor.DARK_GRAY + user.myName() + " is now " + ChatColor.RED + "HIDDEN" + ChatColor.DARK_GRAY + " from all players.");
				} else if (otherUser.equals(user)){
					user.tell(ChatColor.LIGHT_PURPLE + "You are now " + ChatColor.RED + "HIDDEN" + ChatColor.LIGHT_PURPLE + " from all players.");
				}
			} else {
				player.hidePlayer(user.getPlayer());
			}
		}
	}

	/**
	 * Mirror of doVanish: the same method codes and recursion, effects code 2, and showPlayer for
	 * players who are not plugin users.
	 */
	private void doShow(String method) {
		user.setVanished(false);
		plugin.getHook().vanish(user, false);
		if (method.equalsIgnoreCase("l")){
			user.getEffects().launchEffects(2);
		} else if (method.equalsIgnoreCase("d")){
			if (user.getConfig().getBool(UserConfig.defaultSilent)){
				doShow("s");
				return;
			} else {
				doShow("l");
				return;
			}
		}
		for (Player player : plugin.getServer().getOnlinePlayers()){
			if (plugin.isUser(player)){
				VanishUser otherUser = plugin.getUser(player);
				if (otherUser.hasPerm(VanishUser.SEE) && otherUser != user){
					otherUser.tell(ChatColor.DARK_GRAY + user.myName() + " is now " + ChatColor.GREEN + "VISIBLE" + ChatColor.DARK_GRAY + " to all players");
				} else if (otherUser.equals(user)){
					user.tell(ChatColor.LIGHT_PURPLE + "You are now " + ChatColor.GREEN + "VISIBLE" + ChatColor.LIGHT_PURPLE + " to all players.");
				}
			} else {
				player.showPlayer(user.getPlayer());
			}
		}
	}

}
