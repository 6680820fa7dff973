// Stand-in for the 1.8 game server, written from what this plug-in calls: a player online.
package org.bukkit.entity;

import java.util.UUID;

public interface Player {

	UUID getUniqueId();

	void hidePlayer(Player player);

	void showPlayer(Player player);

	boolean canSee(Player player);
}
