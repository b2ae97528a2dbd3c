// Stand-in for the Minecraft server's PlayerConnection (1.7.10, v1_7_R4): packets to and from one player.
package net.minecraft.server.v1_7_R4;

public class PlayerConnection {
    public final EntityPlayer player;
    public final NetworkManager networkManager = new NetworkManager();

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    // The player is shown what a title packet carries.
    public void sendPacket(Packet packet) {
        if (!(packet instanceof PacketPlayOutTitle)) return;
        PacketPlayOutTitle title = (PacketPlayOutTitle) packet;
        if (title.action == PacketPlayOutTitle.EnumTitleAction.TIMES) {
            player.getBukkitEntity().sendMessage("times: " + title.fadeIn + " " + title.stay + " " + title.fadeOut);
        } else {
            player.getBukkitEntity().sendMessage(title.action.name().toLowerCase() + ": " + title.json);
        }
    }

    // A dead player asking to respawn comes back.
    public void a(PacketPlayInClientCommand packet) {
        if (packet.c() == EnumClientCommand.PERFORM_RESPAWN && player.getBukkitEntity().isDead()) player.getBukkitEntity().respawn();
    }
}
