// Stand-in for the 1.8 game server, written from what this plug-in calls: the server. Its class name carries the version token.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {

	private final List<CraftPlayer> players = new ArrayList<>();

	@Override
	public List<CraftPlayer> getOnlinePlayers() {
		// This list is mutable here, while the server returns a read-only view.
		return players;
	}

	/**
	 * Reads plugin.yml from the class path, creates the class it names as main and enables it.
	 */
	public JavaPlugin enablePlugin() throws Exception {
		Map<?, ?> description = (Map<?, ?>) new Yaml()
				.load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class)
				.newInstance();
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name") + " v" + description.get("version") + " ("
				+ description.get("main") + ")");
		return plugin;
	}
}
