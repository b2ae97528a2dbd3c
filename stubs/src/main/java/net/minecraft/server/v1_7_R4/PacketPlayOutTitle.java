// Stand-in for the title packet of the 1.7/1.8 protocol servers (v1_7_R4): a title, a subtitle or the title's times.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutTitle extends Packet {
    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }

    final EnumTitleAction action;
    final String json;
    final int fadeIn, stay, fadeOut;

    public PacketPlayOutTitle(EnumTitleAction action, String json) {
        this(action, json, -1, -1, -1);
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this(EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut);
    }

    private PacketPlayOutTitle(EnumTitleAction action, String json, int fadeIn, int stay, int fadeOut) {
        this.action = action;
        this.json = json;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }
}
