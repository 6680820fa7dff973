// Stand-in for the 1.8 game server, written from what this plug-in calls: an enchantment and its numeric id.
package org.bukkit.enchantments;

public class Enchantment {

	public static final Enchantment DAMAGE_ALL = new Enchantment(16);
	public static final Enchantment DURABILITY = new Enchantment(34);

	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
