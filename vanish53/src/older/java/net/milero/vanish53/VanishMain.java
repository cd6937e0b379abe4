/*
 * Tracks vanished players by name in a concurrent map whose value is the mode that hid them, and
 * hides or shows a player to every online player who lacks vanish53.see. vanishMe picks a branch
 * from the mode string. "on" and "off" broadcast a leave or join line and run configured effects,
 * "ons" and "offs" change state quietly, and "onj" hides without checking the current state.
 * hideMe and showMe tell holders of vanish53.see about the change instead of hiding from them.
 * launchEffects reads the default.vanish-effects or default.unvanish-effects config section and
 * plays sounds through console playsound commands.
 */
package net.milero.vanish53;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class VanishMain extends JavaPlugin {

    /**
     * The shared server logger looked up by name, so records go to the server log rather than a
     * logger owned by the plugin.
     */
    public Logger log = Logger.getLogger("Minecraft");
    // Read by the chat handler off the main thread.
    public ConcurrentHashMap<String, String> vanishedPlayers;
    public HashMap<String, String> chestUsers;
    /**
     * Starts every player-facing message here: red brackets around an aqua V and a green 53,
     * followed by a space.
     */
    public String pluginPrefix = ChatColor.RED + "[" + ChatColor.AQUA + "V" + ChatColor.GREEN + "53" + ChatColor.RED + "] ";
    private VanishListener listener;


    /**
     * Both maps are created fresh on each enable, so vState and vanishMe must not run before the
     * first enable, and hidden state from an earlier enable is dropped.
     */
    public void onEnable() {
        getCommand("vanish").setExecutor(new VanishCommand(this));
        vanishedPlayers = new ConcurrentHashMap<String, String>();
        chestUsers = new HashMap<String, String>();
        listener = new VanishListener(this);
        saveDefaultConfig();
    }

    public void onDisable() {

    }

    /**
     * A player counts as vanished exactly when their name is a key in vanishedPlayers, whatever
     * mode value is stored for it.
     */
    public boolean vState(Player player) {
        if (vanishedPlayers.containsKey(player.getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The mode checks are separate ifs, but the modes are distinct strings, so at most one branch
     * runs and an unknown mode does nothing. Matching ignores case: "ON" takes the first branch,
     * and launchEffects matches it the same way.
     */
    public void vanishMe(Player sender, String mode) {
        if (mode.equalsIgnoreCase("on")) {
            if (vState(sender)) {
                sender.sendMessage(pluginPrefix + ChatColor.RED + "You are already HIDDEN from other players.");
            } else {
                hideMe(sender);
                // The stored value is the mode string as given, for example "on".
                vanishedPlayers.put(sender.getName(), mode);
                // With broadcast set, the configured message is sent with its & color codes
                // translated. Otherwise everyone gets a yellow leave line that looks like a real
                // quit.
                if (getConfig().getBoolean("default.vanish-effects.broadcast")) {
                    String message = getConfig().getString("default.vanish-effects.message");
                    getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
                } else {
                    getServer().broadcastMessage(ChatColor.YELLOW + sender.getName() + " has left the game.");
                }
                launchEffects(sender, mode);
            }
        }

        // Silent hide: the same already-hidden check as "on", but no broadcast and no effects.
        if (mode.equalsIgnoreCase("ons")) {
            if (vState(sender)) {
                sender.sendMessage(pluginPrefix + ChatColor.RED + "You are already HIDDEN from other players.");
            } else {
                hideMe(sender);
                vanishedPlayers.put(sender.getName(), mode);
            }
        }

        // Hides and records the player without the already-hidden check. Calling it for a hidden
        // player hides them again and replaces the stored mode with "onj".
        if (mode.equalsIgnoreCase("onj")) {
            hideMe(sender);
            vanishedPlayers.put(sender.getName(), mode);
        }

        // Reverse of "on": shows the player, removes the entry, then broadcasts the configured
        // line or a yellow join line and runs the unvanish effects.
        if (mode.equalsIgnoreCase("off")) {
            if (!vState(sender)) {
                sender.sendMessage(pluginPrefix + ChatColor.GREEN + "You are already VISIBLE to other players.");
            } else {
                showMe(sender);
                vanishedPlayers.remove(sender.getName());
                if (getConfig().getBoolean("default.unvanish-effects.broadcast")) {
                    String message = getConfig().getString("default.unvanish-effects.message");
                    getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
                } else {
                    getServer().broadcastMessage(ChatColor.YELLOW + sender.getName() + " has joined the game.");
                }
                launchEffects(sender, mode);
            }
        }

        // Silent show: removes the entry with no broadcast and no effects.
        if (mode.equalsIgnoreCase("offs")) {
            if (!vState(sender)) {
                sender.sendMessage(pluginPrefix + ChatColor.GREEN + "You are already VISIBLE to other players.");
            } else {
                showMe(sender);
                vanishedPlayers.remove(sender.getName());
            }
        }
    }

    /**
     * Each online player without vanish53.see loses sight of sender. Those who have it get a
     * notice instead, and the last branch sends sender their own confirmation.
     */
    private void hideMe(Player sender) {
        for (Player onlinePlayer : getServer().getOnlinePlayers()) {
            if (!onlinePlayer.hasPermission("vanish53.see"))
                onlinePlayer.hidePlayer(sender);
            else if (onlinePlayer.getName() != sender.getName())
                onlinePlayer.sendMessage(pluginPrefix + ChatColor.DARK_GRAY + sender.getName() + " is now " + ChatColor.RED + "HIDDEN" + ChatColor.DARK_GRAY + " from all players");
            else
                sender.sendMessage(pluginPrefix + ChatColor.LIGHT_PURPLE + "You are now " + ChatColor.RED + "HIDDEN" + ChatColor.LIGHT_PURPLE + " from all players.");
        }
    }

    /**
     * Mirror of hideMe: showPlayer for players who could not see sender, and notices for the rest.
     */
    private void showMe(Player sender) {
        for (Player onlinePlayer : getServer().getOnlinePlayers()) {
            if (!onlinePlayer.hasPermission("vanish53.see"))
                onlinePlayer.showPlayer(sender);
            else if (onlinePlayer.getName() != sender.getName())
                onlinePlayer.sendMessage(pluginPrefix + ChatColor.DARK_GRAY + sender.getName() + " is now " + ChatColor.GREEN + "VISIBLE" + ChatColor.DARK_GRAY + " from all players");
            else
                sender.sendMessage(pluginPrefix + ChatColor.LIGHT_PURPLE + "You are now " + ChatColor.GREEN + "VISIBLE" + ChatColor.LIGHT_PURPLE + " to all players.");
        }
    }

    /**
     * Only the modes "on" and "off", in any case, have effects. Each is gated first by its
     * section's effects-on flag and then by one flag per effect, so lightning, the level-up sound
     * and the dragon growl can all fire together.
     */
    private void launchEffects(Player sender, String mode) {
        if (mode.equalsIgnoreCase("on")) {
            if (getConfig().getBoolean("default.vanish-effects.effects-on")) {
                if (getConfig().getBoolean("default.vanish-effects.lightning")) {
                    // strikeLightningEffect shows lightning at the player's location without
                    // damage or fire.
                    sender.getWorld().strikeLightningEffect(sender.getLocation());
                }
                if (getConfig().getBoolean("default.vanish-effects.tingaling")) {
                    playSoundToAll("random.levelup");
                }
                if (getConfig().getBoolean("default.vanish-effects.dragon-growl")) {
                    playSoundToAll("mob.enderdragon.growl");
                }

            }
        } else if (mode.equalsIgnoreCase("off")) {
            if (getConfig().getBoolean("default.unvanish-effects.effects-on")) {
                if (getConfig().getBoolean("default.unvanish-effects.lightning")) {
                    sender.getWorld().strikeLightningEffect(sender.getLocation());
                }
                if (getConfig().getBoolean("default.unvanish-effects.tingaling")) {
                    playSoundToAll("random.levelup");
                }
                if (getConfig().getBoolean("default.unvanish-effects.dragon-growl")) {
                    playSoundToAll("mob.enderdragon.growl");
                }

            }
        }
    }
    /**
     * Runs one playsound command from the console per online player, each naming that player as
     * the target. With two players online, two commands run.
     */
    private void playSoundToAll(String sound) {
        for (Player onlinePlayer : getServer().getOnlinePlayers()) {
            getServer().dispatchCommand(getServer().getConsoleSender(), "playsound " + sound + " " + onlinePlayer.getName());
        }
    }
}
