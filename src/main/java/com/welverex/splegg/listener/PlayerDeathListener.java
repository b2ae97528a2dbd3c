/*
 * Turns the death of a player in a game into a forced respawn followed by an arena outcome.
 * Players not in a game are ignored. A dead player is first pushed through the respawn by
 * reflection. A player the arena already counts as eliminated is then sent to its spectator
 * location, and anyone else is eliminated.
 */
package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;

import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * A {@link PluginListener} used for respawning a player when they die.
 */
public class PlayerDeathListener extends PluginListener {

    public PlayerDeathListener(SpleggPlugin instance) {
        super(instance);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        PlayerWrapper user = plugin.wrapPlayer(event.getEntity());
        if (!user.isInGame()) {
            return;
        }

        if (user.player.isDead()) {
            // Force an immediate respawn by sending a respawn client command packet through reflection
            try {
                Object entityPlayer = user.player.getClass().getMethod("getHandle").invoke(user.player);
                // The packet and enum classes are looked up in the same package as the server-side
                // player handle. The packet is first built with its no-argument constructor, then
                // rebuilt with the constant whose name is PERFORM_RESPAWN.
                Object pC = Class.forName(entityPlayer.getClass().getPackage().getName() + ".PacketPlayInClientCommand").newInstance();

                Class<?> enumCommand = Class.forName(entityPlayer.getClass().getPackage().getName() + ".EnumClientCommand");

                for (Object ob : enumCommand.getEnumConstants()) {
                    if (ob.toString().equals("PERFORM_RESPAWN")) {
                        pC = pC.getClass().getConstructor(enumCommand).newInstance(ob);
                    }
                }
                Object pCC = entityPlayer.getClass().getField("playerConnection").get(entityPlayer);
                pCC.getClass().getMethod("a", pC.getClass()).invoke(pCC, pC);

            } catch (Throwable ignored) {
            }
        }

        // Any reflection failure is swallowed, so the elimination step below runs whether or not
        // the respawn succeeded.
        Arena arena = user.getArena();

        if (arena.isEliminated(user)) {
            user.teleport(arena.getSpectatorLocation());
        } else {
            arena.eliminatePlayer(user);
        }
    }

}
