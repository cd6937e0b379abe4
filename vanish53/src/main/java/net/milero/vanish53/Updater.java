package net.milero.vanish53;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Asks the update server for the files of this project and downloads the newest one into the
 * server's update folder when its version differs from the running one; the server installs it at
 * its next start. The check runs on a thread of its own, and any failure is logged as one warning.
 * The system property vanish53.update-url points it at another server.
 */
public class Updater {

	public enum UpdateType {
		DEFAULT
	}

	private static final String HOST = "https://api.curseforge.com";

	private VanishMain plugin;
	private int id;
	private File file;
	private boolean announce;

	public Updater(VanishMain plugin, int id, File file, UpdateType type, boolean announce) {
		this.plugin = plugin;
		this.id = id;
		this.file = file;
		this.announce = announce;
		new Thread(new Runnable() {
			public void run() {
				check();
			}
		}, "Vanish53 Updater").start();
	}

	private void check() {
		try {
			JSONArray files;
			try (InputStream in = open(System.getProperty("vanish53.update-url", HOST) + "/servermods/files?projectIds=" + id)) {
				files = (JSONArray) JSONValue.parseWithException(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
			// The files come oldest first; a name such as "Vanish53 v1.2" ends with the version.
			JSONObject latest = (JSONObject) files.get(files.size() - 1);
			String name = (String) latest.get("name");
			String version = name.substring(name.lastIndexOf(' ') + 1).replaceFirst("^[vV]", "");
			if (version.equals(plugin.getDescription().getVersion())) {
				announce("[v53] No update: " + name + " is the running version.");
				return;
			}
			File target = new File(plugin.getServer().getUpdateFolderFile(), file.getName());
			target.getParentFile().mkdirs();
			try (InputStream in = open((String) latest.get("downloadUrl"))) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			announce("[v53] Downloaded " + name + " to " + target + "; it is installed at the next start.");
		} catch (Exception e) {
			plugin.log.warning("[v53] Could not check for updates: " + e);
		}
	}

	private InputStream open(String url) throws IOException {
		URLConnection connection = new URL(url).openConnection();
		connection.addRequestProperty("User-Agent", "Vanish53 Updater");
		return connection.getInputStream();
	}

	private void announce(String message) {
		if (announce) {
			plugin.log.info(message);
		}
	}
}
