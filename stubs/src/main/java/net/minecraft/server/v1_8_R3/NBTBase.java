// Stand-in for the 1.8 game server, written from what this plug-in calls: an NBT value.
package net.minecraft.server.v1_8_R3;

public abstract class NBTBase {

	@Override
	public abstract NBTBase clone();
}
