// Stand-in for the 1.8 game server, written from what this plug-in calls: a translatable chat component; a key with no
// translation shows as it is.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class ChatMessage implements IChatBaseComponent {

	private final String key;
	private final Object[] args;

	public ChatMessage(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	@Override
	public JsonElement toJson() {
		JsonObject json = new JsonObject();
		json.addProperty("translate", key);
		if (args.length > 0) {
			JsonArray with = new JsonArray();
			for (Object arg : args)
				with.add(new JsonPrimitive(String.valueOf(arg)));
			json.add("with", with);
		}
		return json;
	}
}
