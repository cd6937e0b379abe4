/* Stand-in of the Bukkit API (stubs/): the materials that the plug-in and its config.yml name. */
package org.bukkit;

public enum Material {
	CHEST, STONE_PLATE, WOOD_PLATE, WOODEN_DOOR, TRAP_DOOR, FENCE_GATE, DIAMOND;

	/** Ignores case; null for a name that is no material. */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase().replaceAll("\\s+", "_"));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
