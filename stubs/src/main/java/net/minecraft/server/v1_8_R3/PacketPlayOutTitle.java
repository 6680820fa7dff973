// Stand-in for the 1.8 game server, written from what this plug-in calls: a title or subtitle with its times.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTitle implements Packet {

	public enum EnumTitleAction {
		/**
		 * The server's enum also has TIMES, CLEAR and RESET.
		 */
		TITLE, SUBTITLE
	}

	public final EnumTitleAction action;
	public final IChatBaseComponent text;
	public final int fadeIn;
	public final int stay;
	public final int fadeOut;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
		this.action = action;
		this.text = text;
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}
}
