// Stand-in for the 1.8 game server, written from what this plug-in calls: a player's server-side entity.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class EntityPlayer {

	public PlayerConnection playerConnection = new PlayerConnection();
	private GameProfile bH;

	public EntityPlayer(GameProfile profile) {
		bH = profile;
	}

	public GameProfile getProfile() {
		return bH;
	}
}
