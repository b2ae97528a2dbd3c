package com.welverex.splegg.arena;

import com.welverex.splegg.Slot;
import com.welverex.splegg.util.Messages;

public enum ArenaState {
    /**
     * Labels are resolved once, when the enum class loads.
     */
    WAITING(Messages.format("arenastate.waiting"), true),
    COUNTDOWN(Messages.format("arenastate.countdown"), true),
    INGAME(Messages.format("arenastate.ingame"), false),
    RESETTING(Messages.format("arenastate.resetting"), false);

    private String label;
    private boolean joinable;

    ArenaState(String label, boolean joinable) {
        this.label = label;
        this.joinable = joinable;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the joinable
     */
    public boolean getJoinable() {
        return joinable;
    }

    public Slot toGameStatus() {
        // Only the joinable states, WAITING and COUNTDOWN, map to LOBBY. Every other state maps to
        // INGAME.
        if (this == ArenaState.WAITING || this == ArenaState.COUNTDOWN) return Slot.LOBBY;
        else return Slot.INGAME;
    }


}
