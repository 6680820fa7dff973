// Stand-in for the 1.8 game server, written from what this plug-in calls: a few item types.
package org.bukkit;

public enum Material {
	STONE, DIAMOND_SWORD, IRON_PICKAXE
}
