/*
 * Bukkit plugin class; when the server enables it, no setup code runs.
 */
package main.Phantom.API.Jinx;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	@Override
	public void onEnable() {

		
	}
	
	
}
