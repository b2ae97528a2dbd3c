package com.welverex.splegg.controller;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener.SpleggInteractListener;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.EggCooldowns;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Keeps eliminated players flying spectators wherever they are moved, and forgets what the plugin
 * holds for a player outside the arenas when he leaves the server.
 */
public class ArenaController {

    public static void handleTeleport(Player player, Location to) {
        PlayerWrapper user = SpleggPlugin.getInstance().wrapPlayer(player);
        // Only an eliminated player in a game is touched; he keeps flight as eliminatePlayer left it.
        if (user.isInGame() && user.isEliminated()) {
            player.setAllowFlight(true);
            player.setFlying(true);
        }
    }

    public static void quit(Player player) {
        PlayerWrapper user = SpleggPlugin.getInstance().wrapPlayer(player);
        SpleggInteractListener.eggCooldownPlayers.remove(user.getName());
        // EggCooldowns keeps one entry per scheduled task, so every entry is dropped.
        while (EggCooldowns.getInstance().isPending(user)) {
            EggCooldowns.getInstance().remove(user);
        }
        SpleggInteractListener.leftClickRegionPoints.remove(user.getName());
        SpleggInteractListener.rightClickRegionPoints.remove(user.getName());
        user.getSpleggPlayer().setBypassing(false);
    }
}
