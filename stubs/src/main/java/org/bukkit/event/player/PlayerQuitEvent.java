// Stand-in for Bukkit's org.bukkit.event.player.PlayerQuitEvent (1.7.10 API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    /**
     * No setter here, unlike Bukkit's setQuitMessage.
     */
    private String quitMessage;

    public PlayerQuitEvent(Player who, String quitMessage) {
        super(who);
        this.quitMessage = quitMessage;
    }

    public String getQuitMessage() {
        return quitMessage;
    }
}
