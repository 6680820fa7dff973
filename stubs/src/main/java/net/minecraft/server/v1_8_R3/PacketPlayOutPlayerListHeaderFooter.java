// Stand-in for the 1.8 game server, written from what this plug-in calls: the tab list's header (a) and footer (b).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerListHeaderFooter implements Packet {

	private IChatBaseComponent a;
	private IChatBaseComponent b;

	/**
	 * The server's packet has no such getters.
	 */
	public IChatBaseComponent getHeader() {
		return a;
	}

	public IChatBaseComponent getFooter() {
		return b;
	}
}
