/*
 * Sends Minecraft title packets to a player by casting him to CraftPlayer and writing to his
 * handle's playerConnection. The times packet sets how titles fade and stay, and the other two
 * methods carry JSON text.
 */
package com.welverex.splegg;

import net.minecraft.server.v1_7_R4.PacketPlayOutTitle;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Sends the server's title packets to a player through his connection.
 */
public class TitleSender {

    /**
     * All three values are in ticks and travel in one TIMES packet. The join reply in the tests
     * shows it sent before the title, as "times: 10 40 10".
     */
    public static void sendTitleTimes(Player player, int fadeIn, int stay, int fadeOut) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutTitle(fadeIn, stay, fadeOut));
    }

    public static void sendTitle(Player player, String json) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, json));
    }

    public static void sendSubtitle(Player player, String json) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, json));
    }
}
