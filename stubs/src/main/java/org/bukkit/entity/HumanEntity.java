/* Stand-in of the Bukkit API (stubs/): a human entity, which holds an inventory. */
package org.bukkit.entity;

import org.bukkit.inventory.InventoryHolder;

public abstract class HumanEntity extends Entity implements InventoryHolder {
}
