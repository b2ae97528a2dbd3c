/*
 * Maps each player name to the name of the arena they are in, as a single shared instance. The
 * PlayerWrapper overloads only take the name and pass it to the String versions.
 */
package com.welverex.splegg.util;

import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.player.PlayerWrapper;

import java.util.HashMap;
import java.util.Map;

public class ArenaPlayerTracker {
    private static ArenaPlayerTracker instance = new ArenaPlayerTracker();
    /**
     * Keyed by name, so each player has at most one arena; a second add overwrites the first, and
     * getArena returns null for anyone not added.
     */
    private Map<String, String> players = new HashMap<String, String>();

    public static ArenaPlayerTracker getInstance() {
        return instance;
    }

    public void add(PlayerWrapper user, Arena arena) {
        add(user.getName(), arena.getName());
    }

    public void add(String user, String arena) {
        players.put(user, arena);
    }

    public boolean isPlaying(String user) {
        return players.containsKey(user);
    }

    public boolean isPlaying(PlayerWrapper user) {
        return isPlaying(user.getName());
    }

    public String getArena(String user) {
        return players.get(user);
    }

    public String getArena(PlayerWrapper user) {
        return getArena(user.getName());
    }

    public void remove(PlayerWrapper user) {
        remove(user.getName());
    }

    public void remove(String user) {
        players.remove(user);
    }


}
