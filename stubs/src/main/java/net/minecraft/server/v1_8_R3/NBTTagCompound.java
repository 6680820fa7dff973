// Stand-in for the 1.8 game server, written from what this plug-in calls: NBT values by name, in the order they were set.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public void set(String key, NBTBase value) {
		values.put(key, value);
	}

	public void setString(String key, String value) {
		values.put(key, value);
	}

	public void setDouble(String key, double value) {
		values.put(key, value);
	}

	public void setInt(String key, int value) {
		values.put(key, value);
	}

	public NBTBase get(String key) {
		return (NBTBase) values.get(key);
	}

	/**
	 * A missing key gives null here, and getDouble throws, where the game server gives "" and 0.0.
	 */
	public String getString(String key) {
		return (String) values.get(key);
	}

	public double getDouble(String key) {
		return (Double) values.get(key);
	}

	@Override
	public NBTBase clone() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			copy.values.put(entry.getKey(), value instanceof NBTBase ? ((NBTBase) value).clone() : value);
		}
		return copy;
	}
}
