/*
 * Tests the plugin's start-up and shutdown: the config is written, the "v" command is registered,
 * vanished users are dropped on disable, and an Essentials hook is used when that plugin is
 * present. The update tests start a local HTTP server that lists two files, point the plugin at it
 * through a system property and write a config with updates turned on. Because the update check
 * finishes in the background, they poll the log before checking the update folder. The server is
 * stopped and the property cleared after each test.
 */
package net.milero.vanish53;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.junit.After;
import org.junit.Test;

import com.earth2me.essentials.Essentials;
import com.sun.net.httpserver.HttpServer;

public class StartTest extends Host {
	private static final String WARNING = "WARNING Could not hook the Essentials plugin!";
	private HttpServer http;

	@After
	public void stopHttp() {
		System.clearProperty("vanish53.update-url");
		if (http != null) {
			http.stop(0);
		}
	}

	@Test
	public void enableAndDisable() throws Exception {
		enable();
		assertTrue(dataFile("config.yml").isFile());
		assertTrue(((VanishMain) plugin).getCommand("v").getExecutor() instanceof VanishCommand);
		// Counts how often the warning occurs. Splitting with limit -1 keeps trailing empty
		// pieces, so "xWARNINGy" gives 2 pieces, which is one occurrence.
		assertEquals(1, logged().split(WARNING, -1).length - 1);
		// Updates are off in the default config, so nothing about updates is logged.
		assertFalse(logged().contains("update"));
		Player staff = join("Staff", STAFF);
		run(staff, "v on");
		assertTrue(main().isUser(staff));
		server.getPluginManager().disablePlugin(plugin);
		assertTrue(main().onlineUsers().isEmpty());
	}

	@Test
	public void essentialsHiddenFollowsVanish() throws Exception {
		// A minimal plugin.yml is enough to load Essentials. It is enabled before this plugin so
		// the hook finds it and no warning is logged.
		File folder = this.folder.newFolder("essentials");
		Files.write(new File(folder, "plugin.yml").toPath(),
				"name: Essentials\nmain: com.earth2me.essentials.Essentials\nversion: 2.13\n".getBytes(StandardCharsets.UTF_8));
		Plugin essentials = server.getPluginManager().loadPlugin(folder);
		server.getPluginManager().enablePlugin(essentials);
		enable();
		assertFalse(logged().contains(WARNING));
		Player staff = join("Staff", STAFF);
		run(staff, "v on");
		assertTrue(((Essentials) essentials).getUser(staff).isHidden());
		run(staff, "v off");
		assertFalse(((Essentials) essentials).getUser(staff).isHidden());
	}

	/** Serves two files of the project, the newest with the given version, on 127.0.0.1. */
	private void updateServer(String newest) throws IOException {
		// Port 0 lets the system choose a free port, which is then read back to build the base
		// URL.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		// The listing names an old v0.9 file and the newest file. Only /new.jar is served, so a
		// download of the old file would fail.
		serve("/servermods/files", "[{\"name\":\"Vanish53 v0.9\",\"downloadUrl\":\"" + base + "/old.jar\"},"
				+ "{\"name\":\"Vanish53 " + newest + "\",\"downloadUrl\":\"" + base + "/new.jar\"}]");
		serve("/new.jar", "new jar");
		http.start();
		System.setProperty("vanish53.update-url", base);
	}

	private void serve(String path, final String body) {
		http.createContext(path, exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The exact length is sent with status 200, and closing the body in try-with-resources
			// ends the exchange.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	private void enableWithUpdates() throws Exception {
		// The config is saved before enable so the plugin starts with updates already on.
		YamlConfiguration config = new YamlConfiguration();
		config.set("plugin.update", true);
		config.save(dataFile("config.yml"));
		enable();
	}

	private void waitFor(String text) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 seconds in all. On failure the whole log becomes
		// the assertion message.
		for (int i = 0; i < 100 && !logged().contains(text); i++) {
			Thread.sleep(50);
		}
		assertTrue(logged(), logged().contains(text));
	}

	@Test
	public void newerVersionIsDownloaded() throws Exception {
		updateServer("v1.1");
		enableWithUpdates();
		waitFor("Downloaded Vanish53 v1.1");
		// The download must hold exactly the bytes served at /new.jar.
		File downloaded = new File(server.getUpdateFolderFile(), "classes");
		assertArrayEquals("new jar".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void sameVersionOrNoServerDownloadsNothing() throws Exception {
		// With v1.0 as the newest entry, the check reports no update and the update folder is
		// never created.
		updateServer("v1.0");
		enableWithUpdates();
		waitFor("No update");
		assertFalse(server.getUpdateFolderFile().exists());

		// Restarting the plugin with the server stopped makes the next check fail. The plugin must
		// still log the warning, keep working (the "v on" reply mentions HIDDEN) and write
		// nothing.
		http.stop(0);
		server.getPluginManager().disablePlugin(plugin);
		server.getPluginManager().enablePlugin(plugin);
		waitFor("WARNING [v53] Could not check for updates");
		Player staff = join("Staff", STAFF);
		assertTrue(run(staff, "v on").contains("HIDDEN"));
		assertFalse(server.getUpdateFolderFile().exists());
	}
}
