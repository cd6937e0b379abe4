/* Stand-in of the Bukkit API (stubs/): a world whose effects are written to the server log, not rendered. */
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;

/**
 * Effects are only logged, and createExplosion always returns true, where Bukkit's returns false
 * if cancelled.
 */
public class World {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void strikeLightningEffect(Location loc) {
		LOG.info("[world] lightning effect at " + loc);
	}

	public void playEffect(Location loc, Effect effect, int data) {
		LOG.info("[world] effect " + effect + " (" + data + ") at " + loc);
	}

	public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
		LOG.info("[world] explosion of power " + power + " at " + name + " " + x + "," + y + "," + z
				+ " (fire " + setFire + ", break blocks " + breakBlocks + ")");
		return true;
	}

	public void dropItem(Location loc, ItemStack item) {
		LOG.info("[world] dropped " + item + " at " + loc);
	}
}
