/* Stand-in of the Bukkit API (stubs/): a fixed number of item slots. */
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] contents;

	public Inventory(int size) {
		contents = new ItemStack[size];
	}

	public int getSize() {
		return contents.length;
	}

	/** A copy of the slots, as Bukkit gives. */
	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		System.arraycopy(items, 0, contents, 0, Math.min(items.length, contents.length));
	}
}
