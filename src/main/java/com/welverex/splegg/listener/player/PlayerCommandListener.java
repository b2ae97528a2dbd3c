/*
 * Preprocesses player commands for two purposes: hub aliases and blocked commands. A message
 * matching a configured hub alias is always cancelled. When sending to the hub is allowed, the
 * player is also taken out of any game and sent to the hub server over the BungeeCord plugin
 * channel. Otherwise, for a player in a game, commands starting with any blocked-commands entry
 * are cancelled.
 */
package com.welverex.splegg.listener.player;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * A {@link PluginListener} for preprocessing player commands.
 */
public class PlayerCommandListener extends PluginListener {

    public PlayerCommandListener(SpleggPlugin instance) {
        super(instance);
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        if (plugin.getSettings().isHubAliasesEnabled()) {
            // The whole message, slash included, is lower-cased and trimmed before the exact
            // lookup. So /Hub with a trailing space matches an alias entry of /hub, but /hub now
            // does not.
            if (plugin.getSettings().getConfig().getStringList("bungeecord.hub-aliases").contains(event.getMessage().toLowerCase().trim())) {
                event.setCancelled(true);

                if (SpleggPlugin.getInstance().getSettings().canSendToHub()) {
                    // A player in a game leaves the arena, as /splegg leave does, before the
                    // BungeeCord "Connect" message asks the proxy to move them to the hub server.
                    if (plugin.wrapPlayer(event.getPlayer()).isInGame()) {
                        plugin.wrapPlayer(event.getPlayer()).getArena().removePlayer(plugin.wrapPlayer(event.getPlayer()), true);
                    }
                    try {
                        ByteArrayOutputStream b = new ByteArrayOutputStream();
                        DataOutputStream out = new DataOutputStream(b);
                        out.writeUTF("Connect");
                        out.writeUTF(SpleggPlugin.getInstance().getSettings().getHubServer());

                        plugin.wrapPlayer(event.getPlayer()).player.sendPluginMessage(SpleggPlugin.getInstance(), "BungeeCord", b.toByteArray());

                        b.close();
                        out.close();
                    } catch (Exception e) {
                    }
                }

                // Returning here keeps alias commands out of the blocked-commands check below.
                return;
            }
        }

        PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());
        if (!user.isInGame()) {
            return;
        }

        if (!plugin.getSettings().getConfig().contains("blocked-commands")) {
            return;
        }

        for (String s : plugin.getSettings().getConfig().getStringList("blocked-commands")) {
            // Entries match as case-sensitive prefixes of the raw message, so an entry of /spawn
            // also blocks /spawnpoint.
            if (event.getMessage().startsWith(s)) {
                event.setCancelled(true);
            }
        }
    }

}
