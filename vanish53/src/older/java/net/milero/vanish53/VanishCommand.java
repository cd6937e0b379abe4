/*
 * Handles /vanish for players. With no arguments it reports the caller's state, and with one flag
 * it changes the caller through VanishMain.vanishMe. With a flag and a name it applies that flag
 * to another online player if the caller holds vanish53.other, and "reload" rereads the config.
 * Vanish state lives in VanishMain's vanishedPlayers map, which this class only reads.
 */
package net.milero.vanish53;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {

    private VanishMain vanish;

    public VanishCommand(VanishMain plugin) {
        this.vanish = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and other non-player senders skip every branch and get false, which makes Bukkit
        // reply with the command's registered usage.
        if (cmd.getName().equalsIgnoreCase("vanish") && (sender instanceof Player)) {
            Player theSender = (Player) sender;

            if (args.length == 0) {
                sayState(theSender);
                return true;
            }

            // The flag check runs before the reload check, and "reload" reaches its branch only
            // because it is not one of the four flags.
            if (args.length == 1 && isValidArg(args[0])) {
                String mode = args[0];
                vanish.vanishMe(theSender, mode);
                return true;
            }

            if (args.length == 1 && (args[0].equalsIgnoreCase("reload"))) {

                vanish.reloadConfig();
                sender.sendMessage(vanish.pluginPrefix + ChatColor.DARK_GRAY + "Configuration reloaded!");

                return true;

            }

            if (args.length == 2 && isValidArg(args[0])) {

                try {
                    // Bukkit's getPlayer returns null when no online player matches the name, so
                    // this call throws NullPointerException, and the catch below reports the
                    // player as missing; its result is unused.
                    vanish.getServer().getPlayer(args[1]).isOnline();

                    String mode = args[0];
                    Player player = vanish.getServer().getPlayer(args[1]);
                    if (sender.hasPermission("vanish53.other")) {
                        vanish.vanishMe(player, mode);
                        return true;
                    } else {
                        sender.sendMessage(vanish.pluginPrefix + ChatColor.RED + "You do not have the permissions to vanish other players.");
                        return true;
                    }
                }

                catch (NullPointerException e) {

                    sender.sendMessage(vanish.pluginPrefix + ChatColor.RED +  "That user is not online or does not exist.");
                    return true;

                }
            }

            // Returning false here, as for non-players, hands the reply to Bukkit's registered
            // usage text.
            if (args.length == 3 && args[1].equalsIgnoreCase("set")) {

                return false;
            }

            // Every other argument shape ends here with the inline help, such as two words whose
            // first is not a flag, or four or more words.
            sender.sendMessage(vanish.pluginPrefix + ChatColor.RED + "Incorrect usage.");
                sender.sendMessage(ChatColor.GRAY + "/vanish {flag} /vanish {flag} {player}" +
                        "\n/vanish {set} {flag} {allow/deny}\n" +
                        "Flags = {on/off/ons/off}\n" +
                        "Set = {chest/chat/mobs/use/touch/items/doors}");
                return true;
        }
        return false;
    }


    private void sayState(Player sender) {
        String method;
        // An empty map gives the literal "null". A non-empty map without the sender makes get
        // return null, and concatenation also prints "null", so both cases read the same.
        if (!vanish.vanishedPlayers.isEmpty()) {
            method = vanish.vanishedPlayers.get(sender.getName());
        } else {
            method = "null";
        }
        if (vanish.vState(sender)) {
            sender.sendMessage(vanish.pluginPrefix + ChatColor.LIGHT_PURPLE + "You are currently " + ChatColor.RED + "HIDDEN" + ChatColor.LIGHT_PURPLE + " from all players.\n(Used method: " + method + ")");
        }
        else {
            sender.sendMessage(vanish.pluginPrefix + ChatColor.LIGHT_PURPLE + "You are currently " + ChatColor.GREEN + "VISIBLE" + ChatColor.LIGHT_PURPLE + " to all players.\n(Used method: " + method + ")");
        }
    }

    /**
     * Matches case-insensitively against the four user flags. For example "OFFS" passes, while
     * "onj", the mode the join listener uses, is rejected, so players cannot type it.
     */
    private boolean isValidArg(String arg) {

        String[] validArgs = { "on", "ons", "off", "offs" };

        for (int x = 0; x < validArgs.length; x++) {
            if (arg.equalsIgnoreCase(validArgs[x])) {
                return true;
            }
        }

        return false;
    }
}
