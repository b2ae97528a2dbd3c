// Stand-in for the Minecraft server's EnumClientCommand (1.7.10, v1_7_R4).
package net.minecraft.server.v1_7_R4;

public enum EnumClientCommand {
    PERFORM_RESPAWN
}
