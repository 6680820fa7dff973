// Stand-in for the 1.8 game server, written from what this plug-in calls: the base of every plug-in's main class.
package org.bukkit.plugin.java;

public abstract class JavaPlugin {

	/**
	 * Runs when the server enables the plug-in.
	 */
	public void onEnable() {
	}
}
