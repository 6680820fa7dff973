// Stand-in for the 1.8 game server, written from what this plug-in calls: a chat component and its JSON form.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public interface IChatBaseComponent {

	JsonElement toJson();

	class ChatSerializer {

		/**
		 * Parses chat JSON; malformed JSON throws.
		 */
		public static IChatBaseComponent a(String json) {
			JsonElement tree = new JsonParser().parse(json);
			// The tree is kept as parsed, while the server rebuilds components and reorders
			// fields.
			return () -> tree;
		}

		public static String a(IChatBaseComponent component) {
			return component.toJson().toString();
		}
	}
}
