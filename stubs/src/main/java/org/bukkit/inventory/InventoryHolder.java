/* Stand-in of the Bukkit API (stubs/): what holds an inventory. */
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
