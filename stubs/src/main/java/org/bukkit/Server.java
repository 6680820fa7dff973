// Stand-in for the 1.8 game server, written from what this plug-in calls: a game server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public interface Server {

	Collection<? extends Player> getOnlinePlayers();
}
