/* Stand-in of the Bukkit API (stubs/): the static handle on the running server. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	/** Unlike Bukkit's, a later server replaces the earlier one, so each run can start its own. */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
