// Stand-in for the 1.8 game server, written from what this plug-in calls: a packet to the client.
package net.minecraft.server.v1_8_R3;

public interface Packet {
}
