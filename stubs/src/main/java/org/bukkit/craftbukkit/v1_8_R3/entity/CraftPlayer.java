// Stand-in for the 1.8 game server, written from what this plug-in calls: a player, over its server-side entity.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

	private final EntityPlayer entity;
	private final Set<UUID> hidden = new HashSet<>();

	public CraftPlayer(EntityPlayer entity) {
		this.entity = entity;
	}

	public EntityPlayer getHandle() {
		return entity;
	}

	@Override
	public UUID getUniqueId() {
		return entity.getProfile().getId();
	}

	/**
	 * This only records the UUID here. The real server also despawns the player for this viewer.
	 */
	@Override
	public void hidePlayer(Player player) {
		hidden.add(player.getUniqueId());
	}

	@Override
	public void showPlayer(Player player) {
		hidden.remove(player.getUniqueId());
	}

	@Override
	public boolean canSee(Player player) {
		return !hidden.contains(player.getUniqueId());
	}
}
