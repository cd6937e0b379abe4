/* Stand-in of the Essentials plug-in (stubs/): a player's Essentials record. */
package com.earth2me.essentials;

public class User {
	private boolean hidden;

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}
}
