package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.listener2.PluginListener;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * A {@link PluginListener} used for listening to {@link EntityExplodeEvent}s.
 */
public class EntityExplodeListener extends PluginListener {

    public EntityExplodeListener(SpleggPlugin instance) {
        super(instance);
    }

    @EventHandler
    public void onExplode(EntityExplodeEvent event) {
        if (event.getEntity() instanceof TNTPrimed) {
            TNTPrimed tnt = (TNTPrimed) event.getEntity();

            // Blocks hit by powerup TNT are recorded on its own arena before being turned into TNT.
            // The first TNT block in the list becomes air and ends the handler.
            for (String s : ArenaManager.getInstance().arenaFolderNames) {
                if (tnt.hasMetadata("splegg_powerup_tnt") && tnt.hasMetadata("splegg_" + s.toLowerCase())) {
                    for (Block block : event.blockList()) {
                        if (block.getType() == Material.TNT) {
                            block.setType(Material.AIR);
                            return;
                        } else {
                            ArenaManager.getInstance().getArena(s.toLowerCase()).recordBlock(block);
                            block.setType(Material.TNT);
                        }
                    }
                }

                // Other TNT is handled only when it carries this arena's "splegg_<name>" key and
                // the arena folder exists. Every block it destroys is then recorded on that arena.
                if (tnt.hasMetadata("splegg_" + s.toLowerCase()) && ArenaManager.getInstance().isArenaFolder(s)) {
                    for (Block block : event.blockList()) {
                        ArenaManager.getInstance().getArena(s.toLowerCase()).recordBlock(block);
                    }
                }
            }
        }
    }


}
