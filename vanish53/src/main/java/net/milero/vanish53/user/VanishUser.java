/*
 * Wraps a Bukkit player with a vanished flag, an in-chest flag and the permission checks. It also
 * builds this player's UserConfig, VanishHandler and EffectHandler. Those helpers call back into
 * it to send messages, read the player and find each other.
 */
package net.milero.vanish53.user;

import net.milero.vanish53.VanishMain;
import net.milero.vanish53.effects.EffectHandler;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class VanishUser {
	private VanishMain plugin;
	private Player player;
	private UserConfig config;
	private VanishHandler vHandle;
	private EffectHandler effects;
	private Boolean vanished;
	private Boolean inChest;
	
	/////////////////////////////////////
	//VanishUser Permission Nodes
	////////////////////////////////////
	public static final String VANISH = "vanish53.vanish";
	public static final String SEE = "vanish53.see";
	public static final String INV = "vanish53.inv";
	public static final String ENDER = "vanish53.ender";
	public static final String EFFECTS = "vanish53.effects";
	public static final String EDIT = "vanish53.edit";
	/**
	 * Order matters: the config is built first and may load or create the file and message the
	 * player. The effect handler must exist before any setting change, because a change reloads
	 * it. Registering with the plugin comes last, once everything is ready.
	 */
	public VanishUser(Player base, VanishMain main){
		plugin = main;
		player = base;
		vanished = false;
		inChest = false;
		config = new UserConfig(this, plugin);
		vHandle = new VanishHandler(this, plugin);
		effects = new EffectHandler(this, plugin);
		plugin.addUser(this);
	}
	public Player getPlayer(){
		return player;
	}
	public Boolean isVanished(){
		if (vanished){
			return true;
		} else {
			return false;
		}
	}
	public Boolean isInChest(){
		if (inChest){
			return true;
		} else {
			return false;
		}
	}
	public Boolean sneaking(){
		if (player.isSneaking()){
			return true;
		} else {
			return false;
		}
	}
	public World myWorld(){
		return player.getWorld();
	}
	public Location myLoc(){
		return player.getLocation();
	}
	public String myName(){
		return player.getName();
	}
	public UserConfig getConfig(){
		return config;
	}
	public EffectHandler getEffects(){
		return effects;
	}
	public VanishHandler vanish(){
		return vHandle;
	}
	public Boolean hasAccess(){
		if (player.hasPermission(VANISH)){
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Only stores the flag; hiding and showing are done by VanishHandler.
	 */
	public void setVanished(Boolean set){
		vanished = set;
	}
	public void putInChest(Boolean state){
		if (state){
			inChest = true;
		} else {
			inChest = false;
		}
	}
	public void sayState(){
		if (vanished){
			tell(ChatColor.LIGHT_PURPLE + "You are currently " + ChatColor.RED + "HIDDEN" + ChatColor.LIGHT_PURPLE + " from all players.");
		} else {
			tell(ChatColor.LIGHT_PURPLE + "You are currently " + ChatColor.GREEN + "VISIBLE" + ChatColor.LIGHT_PURPLE + " to all players.");
		}
	}
	/**
	 * Every message gets the plugin's prefix in front.
	 */
	public void tell(String msg){
		player.sendMessage(plugin.pluginPrefix + msg);
	}
	public boolean hasPerm(String path){
		if (getPlayer().hasPermission(path)){
			return true;
		} else {
			return false;
		}
	}
	/**
	 * The parameter shadows the field: the target's ender chest opens for this user. The message
	 * and the sound use this user's own player and location.
	 */
	public void openEnderchest(Player player){
		openInventory(player.getEnderChest());
		tell(ChatColor.DARK_GRAY + "You are now viewing " + player.getName() + "s enderchest.");
		getPlayer().playSound(myLoc(), Sound.CHEST_OPEN, 1F, 1F);
	}
	/**
	 * Any open inventory is closed first, so the new one replaces it.
	 */
	public void openInventory(Inventory inv){
		player.closeInventory();
		player.openInventory(inv);
	}
}
