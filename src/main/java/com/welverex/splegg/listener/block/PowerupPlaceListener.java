/*
 * Handles block placement both for setting up powerup spawns and during play. Placing an ender
 * chest named with the powerup-location prefix plus an existing arena's name cancels the
 * placement. The block's centred position is then appended to that arena's powerup-spawns list and
 * the arena's data file is saved. Separately, a player in a game may place only TNT, and placed
 * TNT is tagged with splegg_powerup_tnt metadata.
 */
package com.welverex.splegg.listener.block;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.Messages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * A {@link PluginListener} used for listening to {@link BlockPlaceEvent}s when players are placing powerup spawns, and when players are in the arena.
 */
public class PowerupPlaceListener extends PluginListener {

    public PowerupPlaceListener(SpleggPlugin instance) {
        super(instance);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());

        if (user.getItemInHand() != null && user.getItemInHand().getType() == Material.ENDER_CHEST
                && user.getItemInHand().getItemMeta().getDisplayName() != null
                && user.getItemInHand().getItemMeta().getDisplayName().startsWith("\u00a7c\u00a7lPowerup Location \u00a78- \u00a77")) {
            // The arena name is whatever follows the prefix, so an item named with the prefix and
            // then desert yields desert. A name that isn't an arena folder leaves the event
            // untouched.
            String arenaName = user.getItemInHand().getItemMeta().getDisplayName().replace("\u00a7c\u00a7lPowerup Location \u00a78- \u00a77", "");
            if (!ArenaManager.getInstance().isArenaFolder(arenaName)) {
                return;
            }

            event.setCancelled(true);

            int blockX = (int) event.getBlockPlaced().getLocation().getX();
            int blockY = (int) event.getBlockPlaced().getLocation().getY();
            int blockZ = (int) event.getBlockPlaced().getLocation().getZ();

            // Only X and Z are centred on the block, while Y stays at the block's floor. A block
            // at 10, 64, -3 is stored as 10.5:64:-2.5 followed by the world name.
            double x = blockX + 0.5;
            double z = blockZ + 0.5;

            YamlConfiguration config = ArenaManager.getInstance().getArena(arenaName).getDataConfig();
            File configFile = ArenaManager.getInstance().getArena(arenaName).getDataFile();

            // A missing list is created and saved before it is read. Save failures here and below
            // are ignored, which leaves the change only in memory.
            if (!config.contains("powerup-spawns")) {
                config.set("powerup-spawns", new ArrayList<String>());
                try {
                    config.save(configFile);
                } catch (IOException e) {
                }
            }

            List<String> temp = config.getStringList("powerup-spawns");
            temp.add(x + ":" + blockY + ":" + z + ":" + event.getBlockPlaced().getWorld().getName());

            config.set("powerup-spawns", temp);
            try {
                config.save(configFile);
            } catch (IOException e) {
            }

            user.sendMessage(Messages.format("general.prefix") + Messages.format("arena.addedPowerup", event.getBlockPlaced().getLocation().getWorld().getName(), x, blockY, z));
        }

        // This check is reached even after a powerup spawn is recorded, so a setup player who is
        // also in a game still goes through the TNT rule.
        if (!user.isInGame()) {
            return;
        }

        if (event.getBlockPlaced().getType() != Material.TNT) {
            event.setCancelled(true);
        } else {
            event.getBlockPlaced().setMetadata("splegg_powerup_tnt", new FixedMetadataValue(plugin, "spleggValue"));
        }
    }

}
