/*
 * A custom Bukkit event that carries the arena and the winning player, along with the win title
 * and subtitle.
 */
package com.welverex.splegg.listener.event;

import com.welverex.splegg.Slot;
import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.player.PlayerWrapper;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A custom {@link Event} that is called when a player wins an arena.
 */
public class PlayerSpleggWinEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private Arena arena;
    private PlayerWrapper winner;
    private String title;
    private String subtitle;

    public PlayerSpleggWinEvent(Arena arena, PlayerWrapper winner) {
        this.arena = arena;
        this.winner = winner;

        // Both texts are read from the settings once, when the event is constructed, so listeners
        // see the values configured at that moment.
        this.title = SpleggPlugin.getInstance().getSettings().getTitle(Slot.WIN, Slot.TITLE);
        this.subtitle = SpleggPlugin.getInstance().getSettings().getTitle(Slot.WIN, Slot.SUBTITLE);
    }

    public Arena getArena() {
        return this.arena;
    }

    public PlayerWrapper getWinner() {
        return this.winner;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit looks up this static method by name to register listeners for the event. This method
     * and getHandlers both return the one shared list.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
    
}
