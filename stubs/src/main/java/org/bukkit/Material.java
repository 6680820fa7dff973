// Stand-in for the 1.8 game server, written from what this plug-in calls: a few item types and their numeric ids.
package org.bukkit;

public enum Material {
	STONE(1), DIAMOND_SWORD(276), IRON_PICKAXE(257);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
