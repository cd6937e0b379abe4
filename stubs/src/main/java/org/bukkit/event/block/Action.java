/* Stand-in of the Bukkit API (stubs/): how a player interacts with a block. */
package org.bukkit.event.block;

public enum Action {
	PHYSICAL, RIGHT_CLICK_BLOCK
}
