/*
 * Stand-in of the Bukkit API (stubs/): a server with one world, its online players, the console,
 * a plug-in manager and a scheduler, kept under a root folder. Nothing is rendered or sent over a
 * network.
 */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private final File root;
	private final World world = new World("world");
	private final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			LOG.info("[console] " + message);
		}
	};

	/** The root holds the plugins folder, as a server's working folder does. */
	public Server(File root) {
		this.root = root;
	}

	public File getWorldContainer() {
		return root;
	}

	public File getUpdateFolderFile() {
		return new File(root, "plugins/update");
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** The host's part: a player with the given permission nodes comes online in the world. */
	public Player addPlayer(String name, String... permissions) {
		Player player = new Player(name, new Location(world, players.size() * 10, 64, 0));
		for (String permission : permissions) {
			player.addPermission(permission);
		}
		players.add(player);
		return player;
	}

	/** The host's part: the player goes offline. */
	public void removePlayer(Player player) {
		players.remove(player);
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	/** The online player of that name, ignoring case, or null. */
	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public void broadcastMessage(String message) {
		LOG.info("[broadcast] " + message);
		for (Player player : players) {
			player.sendMessage(message);
		}
	}

	public Inventory createInventory(InventoryHolder owner, int size) {
		return new Inventory(size);
	}

	/**
	 * Runs the enabled plug-in command named or aliased by the first word with the rest as
	 * arguments; any other command is written to the log.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (Plugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin.isEnabled() ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
			if (command != null) {
				return command.getExecutor().onCommand(sender, command, words[0],
						Arrays.copyOfRange(words, 1, words.length));
			}
		}
		LOG.info("[command] " + commandLine);
		return false;
	}
}
