/*
 * Tracks hidden players by name in vanishedList and changes who can see them. onEnable creates the
 * maps and hands this instance to the vanish command executor and a listener, so it must run
 * before the other methods. toggleVanish changes a player's state through vanishMe or showMe,
 * which tell holders of vanish53.see and hide or show the player for everyone else.
 * hideVanishedFromJoin applies the hidden entries to a player who has just joined.
 */
package net.milero.vanish53;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class Vanish extends VanishMain {
	
	/**
	 * Keys are player names and only their presence is read; vanishMe always stores the value
	 * "true".
	 */
	public HashMap<String, String> vanishedList;
	public Logger log = Logger.getLogger("Minecraft");

	public String pluginPrefix = ChatColor.RED + "[" + ChatColor.GREEN + "Vanish53" + ChatColor.RED + "] ";

	@SuppressWarnings("unused")
	private VanishListener listener;

	@Override
	public void onLoad() {

	}
	
	@Override
	public void onEnable() {
		this.vanishedList = new HashMap<String, String>();
		// VanishCommand and VanishListener keep their state in the maps of VanishMain.
		this.vanishedPlayers = new ConcurrentHashMap<String, String>();
		this.chestUsers = new HashMap<String, String>();
		
		this.getCommand("vanish").setExecutor(new VanishCommand(this));
		this.listener = new VanishListener(this);

		
	}
	@Override
	public void onDisable() {
		
	}

	/**
	 * The answer comes only from the name keys in vanishedList, not from what other players can
	 * currently see.
	 */
	public boolean vanishState(Player player) {
		if(this.vanishedList.containsKey(player.getName())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * turn picks "on" or "off", and any other value changes nothing; a "loud" volume also
	 * broadcasts a fake quit or join line. Asking for the state a player is already in only sends
	 * an error message.
	 */
	public void toggleVanish(Player sender, String volume, String turn) {
		if(turn == "on") {
			if(this.vanishState(sender)) {
				// Already vanished. 
				sender.sendMessage(this.pluginPrefix + ChatColor.RED + "ERROR: " + ChatColor.DARK_GRAY + "You are " + ChatColor.RED + "ALREADY HIDDEN" + ChatColor.DARK_GRAY + " from all players.");
			} else {
				this.vanishMe(sender);
				
				if(volume == "loud") {
					// Fake log the player quitting
					this.getServer().broadcastMessage(ChatColor.YELLOW + sender.getName() + " has left the game.");
				}
			}
		} else if (turn == "off") {
			if(!this.vanishState(sender)) {
				// Already visible. 
				sender.sendMessage(this.pluginPrefix + ChatColor.RED + "ERROR: " + ChatColor.DARK_GRAY + "You are " + ChatColor.GREEN + "ALREADY VISIBLE" + ChatColor.DARK_GRAY + " to all players.");
			} else {
				this.showMe(sender);
				if(volume == "loud") {
					// Fake log the player joining
					this.getServer().broadcastMessage(ChatColor.YELLOW + sender.getName() + " has joined the game.");
				}
			}
		}
	}
	
	/**
	 * Every listed name is hidden from the joiner, with no vanish53.see check, unlike vanishMe.
	 */
	public void hideVanishedFromJoin(Player joinedPlayer) {
		if(!vanishedList.isEmpty()) {
			Set<String> alreadyVanished = this.vanishedList.keySet();
			String[] vanishedName = alreadyVanished.toArray(new String[0]);
			
			for(int x = 0; x < vanishedName.length; x++) {
				Player playerToHide = this.getServer().getPlayer(vanishedName[x]);
				joinedPlayer.hidePlayer(playerToHide);
			}
		}
	}
	
	private void vanishMe(Player sender) {
		for(Player onlinePlayer: this.getServer().getOnlinePlayers()) {
			// Players with vanish53.see keep seeing the sender and get a notice instead, except
			// the sender themselves.
			if(onlinePlayer.hasPermission("vanish53.see")) {
				if(onlinePlayer.getName() != sender.getName()) {
					onlinePlayer.sendMessage(this.pluginPrefix + ChatColor.DARK_GRAY + sender.getName() + " is now " + ChatColor.RED + "HIDDEN" + ChatColor.DARK_GRAY + " to all players.");
				}
			} else {
				onlinePlayer.hidePlayer(sender);
			}
		}
		sender.sendMessage(this.pluginPrefix + ChatColor.DARK_GRAY + "You are now " + ChatColor.RED + "HIDDEN" + ChatColor.DARK_GRAY + " from all players.");
		// The name is added only after the loop, so vanishState stays false while the others are
		// being updated.
		vanishedList.put(sender.getName(), "true");
	}
	
	private void showMe(Player sender) {
		for(Player onlinePlayer: this.getServer().getOnlinePlayers()) {
			if(onlinePlayer.hasPermission("vanish53.see")) {
				if(onlinePlayer.getName() != sender.getName()) {
					onlinePlayer.sendMessage(this.pluginPrefix + ChatColor.DARK_GRAY + sender.getName() + " is now " + ChatColor.RED + "VISIBLE" + ChatColor.DARK_GRAY + " to all players.");
				}
			} else {
				// This undoes the hidePlayer call from vanishMe; players with vanish53.see were
				// never hidden from the sender.
				onlinePlayer.showPlayer(sender);
			}
		}
		sender.sendMessage(this.pluginPrefix + ChatColor.LIGHT_PURPLE + "You are now " + ChatColor.GREEN + "VISIBLE" + ChatColor.LIGHT_PURPLE + " to all players.");
		// Removing the name makes vanishState false and keeps hideVanishedFromJoin from hiding
		// this player from later joiners.
		vanishedList.remove(sender.getName());
	}

}
