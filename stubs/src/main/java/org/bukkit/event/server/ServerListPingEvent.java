// Stand-in for Bukkit's org.bukkit.event.server.ServerListPingEvent (1.7.10 API).
package org.bukkit.event.server;

import java.net.InetAddress;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ServerListPingEvent extends Event {
    private String motd;

    /**
     * Drops address and counts; Bukkit returns them from getters.
     */
    public ServerListPingEvent(InetAddress address, String motd, int numPlayers, int maxPlayers) {
        this.motd = motd;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
