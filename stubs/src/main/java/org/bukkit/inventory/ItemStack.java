/* Stand-in of the Bukkit API (stubs/): an amount of one material. */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private final int amount;

	/** Throws NullPointerException for a null type, as Bukkit 1.7's did. */
	public ItemStack(Material type, int amount) {
		this.type = Objects.requireNonNull(type);
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + "}";
	}
}
