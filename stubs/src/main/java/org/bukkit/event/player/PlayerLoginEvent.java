// Stand-in for Bukkit's org.bukkit.event.player.PlayerLoginEvent (1.7.10 API).
package org.bukkit.event.player;

import java.net.InetAddress;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    private Result result = Result.ALLOWED;
    private String message = "";

    /**
     * Drops hostname and address, which Bukkit keeps for getHostname and getAddress.
     */
    public PlayerLoginEvent(Player player, String hostname, InetAddress address) {
        super(player);
    }

    public Result getResult() {
        return result;
    }

    public String getKickMessage() {
        return message;
    }

    public void allow() {
        result = Result.ALLOWED;
        message = "";
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.message = message;
    }

    public enum Result {
        ALLOWED, KICK_FULL, KICK_BANNED, KICK_WHITELIST, KICK_OTHER
    }
}
