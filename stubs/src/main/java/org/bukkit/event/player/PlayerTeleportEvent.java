// Stand-in for Bukkit's org.bukkit.event.player.PlayerTeleportEvent (1.7.10 API).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerMoveEvent {

    /**
     * No TeleportCause, unlike Bukkit's getCause.
     */
    public PlayerTeleportEvent(Player player, Location from, Location to) {
        super(player, from, to);
    }
}
