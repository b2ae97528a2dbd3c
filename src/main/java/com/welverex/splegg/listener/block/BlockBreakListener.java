package com.welverex.splegg.listener.block;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;

import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * A {@link PluginListener} used for cancelling any block break by a player in a game.
 */
public class BlockBreakListener extends PluginListener {

    public BlockBreakListener(SpleggPlugin instance) {
        super(instance);
    }

    @EventHandler
    public void onPlace(BlockBreakEvent event) {
        // Players outside a game can break blocks as usual; for players in a game every break is
        // cancelled.
        PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());
        if (!user.isInGame()) {
            return;
        }

        event.setCancelled(true);
    }
}
