// Stand-in for the 1.8 game server, written from what this plug-in calls: a Bukkit item over a server item. The server item's
// tag goes with it both ways; Bukkit meta and enchantments are not turned into a tag.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {

	private final net.minecraft.server.v1_8_R3.ItemStack handle;

	private CraftItemStack(net.minecraft.server.v1_8_R3.ItemStack handle) {
		super(handle.type, handle.count);
		this.handle = handle;
	}

	public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
		if (original instanceof CraftItemStack)
			return ((CraftItemStack) original).handle.cloneItemStack();
		return new net.minecraft.server.v1_8_R3.ItemStack(original.getType(), original.getAmount());
	}

	public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack original) {
		// This gives a CraftItemStack, while the server's asBukkitCopy gives a plain ItemStack.
		return new CraftItemStack(original.cloneItemStack());
	}
}
