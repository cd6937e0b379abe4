/*
 * Builds a fresh server rooted in a JUnit temporary folder before each test, and captures every
 * record written to the shared server logger into the log list. Subclasses call enable, then join,
 * quit, run and fire to drive the plug-in. told returns and clears a player's messages, and logged
 * returns the log so far. dataFile and userFile reach the plug-in's files under plugins/Vanish53
 * in that folder.
 */
package net.milero.vanish53;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Plays the host's part for the tests: a stand-in server in a temporary folder, the plug-in loaded
 * from its classes folder and plugin.yml, players joining, commands, events and the server log.
 */
public abstract class Host {
	/**
	 * Every node the tests grant to full staff. Players given only part of it, such as
	 * vanish53.vanish alone, show what each command refuses.
	 */
	static final String[] STAFF = { "vanish53.vanish", "vanish53.see", "vanish53.inv", "vanish53.ender",
			"vanish53.effects", "vanish53.edit" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected Plugin plugin;
	/**
	 * Synchronized because records can be published from other threads, such as the update
	 * check's; logged holds its lock while joining.
	 */
	protected final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Logger minecraft = Logger.getLogger("Minecraft");
	/**
	 * Stores each record as its level and raw message, for example "INFO [v53] User deleted",
	 * without formatting parameters in.
	 */
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getLevel() + " " + record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	@Before
	public void startServer() {
		// Turning off parent handlers keeps records from going on to other handlers. Removing the
		// handler after each test keeps handlers from piling up on the shared logger.
		minecraft.setUseParentHandlers(false);
		minecraft.addHandler(handler);
		server = new Server(folder.getRoot());
		// Bukkit.setServer makes this server the one that static Bukkit calls reach.
		Bukkit.setServer(server);
	}

	@After
	public void stopServer() {
		minecraft.removeHandler(handler);
	}

	protected void enable() throws Exception {
		// Loads from the build's classes folder, so the main classes and plugin.yml must be built
		// before the tests run.
		plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
	}

	protected VanishMain main() {
		return (VanishMain) plugin;
	}

	protected Player join(String name, String... nodes) {
		Player player = server.addPlayer(name, nodes);
		// The player is added to the server before the join event fires, so listeners already find
		// them online.
		fire(new PlayerJoinEvent(player, name + " joined the game."));
		return player;
	}

	/**
	 * The player is removed before the quit event fires, and the event is returned so callers can
	 * read its quit message.
	 */
	protected PlayerQuitEvent quit(Player player) {
		server.removePlayer(player);
		return fire(new PlayerQuitEvent(player, player.getName() + " left the game."));
	}

	protected <T extends Event> T fire(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	/** Runs the command line as the player and returns what the player was told by it. */
	protected String run(Player player, String line) {
		// Clearing first means the result holds only the replies to this command.
		told(player);
		server.dispatchCommand(player, line);
		return told(player);
	}

	/** What the player was told since the last look. */
	protected String told(Player player) {
		String all = String.join("\n", player.getMessages());
		player.getMessages().clear();
		return all;
	}

	protected String logged() {
		// Iterating a synchronized list needs its lock, so String.join runs inside it.
		synchronized (log) {
			return String.join("\n", log);
		}
	}

	protected File dataFile(String path) {
		return new File(folder.getRoot(), "plugins/Vanish53/" + path);
	}

	/**
	 * Reads the file from disk on each call, so the result reflects the latest save.
	 */
	protected YamlConfiguration userFile(String name) {
		return YamlConfiguration.loadConfiguration(dataFile("users/" + name + ".yml"));
	}
}
