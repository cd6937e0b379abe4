/* Stand-in of the Bukkit API (stubs/): a block of one material; a chest block holds a chest. */
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private final Material type;
	private final BlockState state;

	public Block(Material type) {
		this.type = type;
		this.state = type == Material.CHEST ? new Chest() : new BlockState();
	}

	public Material getType() {
		return type;
	}

	public BlockState getState() {
		return state;
	}
}
