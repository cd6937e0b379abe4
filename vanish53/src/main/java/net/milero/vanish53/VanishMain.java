/*
 * Starts the plugin: onEnable writes the default config if needed, binds the vanish command,
 * creates the shared user list and hook manager, then registers five event listeners. When
 * plugin.update is set, it also starts the updater. Commands and listeners share the user list,
 * looking users up by case-insensitive name, and onDisable empties it.
 */
package net.milero.vanish53;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import net.milero.vanish53.hooks.HookManager;
import net.milero.vanish53.listeners.EntityEvent;
import net.milero.vanish53.listeners.InteractEvent;
import net.milero.vanish53.listeners.InventoryEvent;
import net.milero.vanish53.listeners.ItemEvent;
import net.milero.vanish53.listeners.PlayerEvent;
import net.milero.vanish53.user.VanishUser;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class VanishMain extends JavaPlugin {

	private List<VanishUser> users;
	private HookManager hm;
	
	@Override
	public void onEnable() {

		// saveDefaultConfig only writes the bundled config.yml when none exists, so settings a
		// server has edited survive a restart.
		this.saveDefaultConfig();
		getCommand("vanish").setExecutor(new VanishCommand(this));
		// The user list and hook manager exist before any listener is registered, so handlers
		// never see them null. The chat handler reads the list off the main thread.
		users = new CopyOnWriteArrayList<VanishUser>();
		hm = new HookManager(this);
		
		//Register listeners
		getServer().getPluginManager().registerEvents(new PlayerEvent(this), this);
		getServer().getPluginManager().registerEvents(new InteractEvent(this), this);
		getServer().getPluginManager().registerEvents(new EntityEvent(this), this);
		getServer().getPluginManager().registerEvents(new ItemEvent(this), this);
		getServer().getPluginManager().registerEvents(new InventoryEvent(this), this);
		
		//auto updater
		if(this.getConfig().getBoolean("plugin.update")) {
			// The updater only runs when plugin.update is true in the config.
			new Updater(this, 67550, this.getFile(), Updater.UpdateType.DEFAULT, true);
		}

	}

	@Override
	public void onDisable() {
		users.clear();
	}

	/**
	 * Messages go to the shared server logger named "Minecraft", not a plugin-specific one.
	 */
	public Logger log = Logger.getLogger("Minecraft");
	public String pluginPrefix = ChatColor.RED + "[" + ChatColor.GREEN + "V" + ChatColor.AQUA + "53" + ChatColor.RED + "] ";
	
	public HookManager getHook() {
		return hm;
	}
	
	public void addUser(VanishUser user) {
		users.add(user);
	}

	public void delUser(VanishUser user) {
		users.remove(user);
		log.info("[v53] User deleted");
	}

	/**
	 * Returns the list itself, so callers see later additions and removals.
	 */
	public List<VanishUser> onlineUsers() {
		return users;
	}

	/**
	 * Scans every user and returns true on the first name matching without regard to case; an
	 * empty list gives false.
	 */
	public Boolean isUser(Player base) {
		if (!users.isEmpty()) {
			for (VanishUser user : users) {
				if (user.myName().equalsIgnoreCase(base.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first user whose name matches without regard to case, or null if none does;
	 * callers should use this null check rather than rely on isUser alone.
	 */
	public VanishUser getUser(Player base) {
		if (!users.isEmpty()) {
			for (VanishUser user : users) {
				if (user.myName().equalsIgnoreCase(base.getName())) {
					return user;
					
				}
			}
		}
		return null;
	}
	
}
