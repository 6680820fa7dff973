// Stand-in for the 1.8 game server, written from what this plug-in calls: a player's connection. It keeps every packet it is
// given, in order, in place of the wire to the client.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {

	public final List<Packet> sent = new ArrayList<>();

	public void sendPacket(Packet packet) {
		sent.add(packet);
	}
}
