/*
 * Builds messages for the BungeeCord plugin channel. sendDestination asks the proxy to move one
 * player to a named server. sendServerStatus forwards the configured arena's state to the hub
 * server under the "Splegg" sub-channel. Both write with DataOutputStream, whose writeUTF prefixes
 * each string with a two-byte length.
 */
package com.welverex.splegg.bungee;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.Slot;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.player.PlayerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BungeeMessenger {

    private SpleggPlugin splegg;

    public BungeeMessenger(SpleggPlugin plugin) {
        splegg = plugin;
    }

    public void sendDestination(PlayerWrapper user, String server) throws IOException {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOutputStream);

        // The proxy reads the sub-channel name first and then the target server name.
        out.writeUTF("Connect");
        out.writeUTF(server);

        // The message travels over the same player's connection that is being moved.
        user.player.sendPluginMessage(splegg, "BungeeCord", byteOutputStream.toByteArray());
    }

    public void sendServerStatus() throws IOException {
        // plugin messages need a player to carry them
        if (splegg.getServer().getOnlinePlayers().length > 0) {
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteOutputStream);
            // For "Forward", the proxy expects the target server, a sub-channel name, and then a
            // length-prefixed payload that it passes on unchanged.
            out.writeUTF("Forward");
            out.writeUTF(splegg.getSettings().getHubServer());
            out.writeUTF("Splegg");
            ByteArrayOutputStream msgbytes = new ByteArrayOutputStream();
            DataOutputStream msgout = new DataOutputStream(msgbytes);
            // The receiver must read the payload in this order: arena name, server name,
            // lower-case state, the max-players setting, player count, time left, eliminated count.
            msgout.writeUTF(splegg.getSettings().getBungeeArena());
            msgout.writeUTF(splegg.getBungeeServerName());
            msgout.writeUTF(ArenaManager.getInstance().getArena(splegg.getSettings().getBungeeArena()).getState().name().toLowerCase());
            msgout.writeInt(splegg.getSettings().getPlayerLimit(Slot.MAX_PLAYERS));
            msgout.writeInt(ArenaManager.getInstance().getArena(splegg.getSettings().getBungeeArena()).getPlayers().size());
            msgout.writeInt(ArenaManager.getInstance().getArena(splegg.getSettings().getBungeeArena()).getTimeLeft());
            msgout.writeInt(ArenaManager.getInstance().getArena(splegg.getSettings().getBungeeArena()).getEliminatedPlayers().size());

            // The payload length is written as a short, so the payload must stay under 32768 bytes
            // for the receiver to read it correctly.
            out.writeShort(msgbytes.toByteArray().length);
            out.write(msgbytes.toByteArray());
            // Any online player can carry the message, so the first one in the array is used.
            splegg.getServer().getOnlinePlayers()[0].sendPluginMessage(splegg, "BungeeCord", byteOutputStream.toByteArray());
        }
    }

}
