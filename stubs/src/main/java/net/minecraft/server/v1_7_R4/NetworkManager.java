// Stand-in for the Minecraft server's NetworkManager (1.7.10, v1_7_R4): a player's network link.
package net.minecraft.server.v1_7_R4;

public class NetworkManager {
    // The protocol version of a 1.7.10 client.
    public int getVersion() { return 5; }
}
