// Stand-in for the 1.8 game server, written from what this plug-in calls: a list of NBT values.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {

	private final List<NBTBase> values = new ArrayList<>();

	public void add(NBTBase value) {
		values.add(value);
	}

	public int size() {
		return values.size();
	}

	public NBTTagCompound get(int index) {
		// An index out of range throws here, while the server returns an empty compound.
		return (NBTTagCompound) values.get(index);
	}

	@Override
	public NBTBase clone() {
		NBTTagList copy = new NBTTagList();
		for (NBTBase value : values)
			copy.add(value.clone());
		return copy;
	}
}
