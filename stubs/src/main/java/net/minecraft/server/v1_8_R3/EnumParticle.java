// Stand-in for the 1.8 game server, written from what this plug-in calls: a few particle types.
package net.minecraft.server.v1_8_R3;

public enum EnumParticle {
	/**
	 * There are five types here, and the server's enum has many more.
	 */
	EXPLOSION_NORMAL, FLAME, HEART, REDSTONE, SMOKE_NORMAL
}
