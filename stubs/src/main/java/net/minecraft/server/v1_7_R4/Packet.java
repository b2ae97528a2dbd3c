// Stand-in for the Minecraft server's Packet (1.7.10, v1_7_R4): what a connection sends or receives.
package net.minecraft.server.v1_7_R4;

public abstract class Packet {
}
