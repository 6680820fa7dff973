// Stand-in for the 1.8 game server, written from what this plug-in calls: its start. It becomes Bukkit's server and enables the
// plug-in that plugin.yml on the class path names, and no more.
package org.bukkit.craftbukkit;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class Main {

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		Bukkit.setServer(server);
		server.enablePlugin();
	}
}
