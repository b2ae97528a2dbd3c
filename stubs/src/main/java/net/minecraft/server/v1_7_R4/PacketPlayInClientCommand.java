// Stand-in for the Minecraft server's PacketPlayInClientCommand (1.7.10, v1_7_R4): a client's request, such as to respawn.
package net.minecraft.server.v1_7_R4;

public class PacketPlayInClientCommand extends Packet {
    private EnumClientCommand a;

    public PacketPlayInClientCommand() {
    }

    public PacketPlayInClientCommand(EnumClientCommand command) {
        this.a = command;
    }

    public EnumClientCommand c() { return a; }
}
