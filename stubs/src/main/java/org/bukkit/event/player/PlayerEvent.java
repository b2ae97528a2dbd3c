// Stand-in for Bukkit's org.bukkit.event.player.PlayerEvent (1.7.10 API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class PlayerEvent extends Event {
    protected Player player;

    public PlayerEvent(Player who) {
        this.player = who;
    }

    public final Player getPlayer() {
        return player;
    }

    /**
     * Bukkit's PlayerEvent has no getHandlerList of its own.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
