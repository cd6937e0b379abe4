/* Stand-in of the Bukkit API (stubs/): the world effects the plug-in plays. */
package org.bukkit;

public enum Effect {
	SMOKE
}
