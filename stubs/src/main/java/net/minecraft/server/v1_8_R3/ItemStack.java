// Stand-in for the 1.8 game server, written from what this plug-in calls: a server item with its NBT tag.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Material;

public class ItemStack {

	public final Material type;
	public final int count;
	private NBTTagCompound tag;

	public ItemStack(Material type, int count) {
		this.type = type;
		this.count = count;
	}

	public boolean hasTag() {
		return tag != null;
	}

	public NBTTagCompound getTag() {
		return tag;
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}

	public ItemStack cloneItemStack() {
		ItemStack copy = new ItemStack(type, count);
		if (tag != null)
			copy.tag = (NBTTagCompound) tag.clone();
		return copy;
	}
}
