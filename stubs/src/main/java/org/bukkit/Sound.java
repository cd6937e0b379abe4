/* Stand-in of the Bukkit API (stubs/): the sounds the plug-in plays. */
package org.bukkit;

public enum Sound {
	CHEST_OPEN
}
