/* Stand-in of the Bukkit API (stubs/): a loaded plug-in. */
package org.bukkit.plugin;

public interface Plugin {
	PluginDescriptionFile getDescription();

	boolean isEnabled();
}
