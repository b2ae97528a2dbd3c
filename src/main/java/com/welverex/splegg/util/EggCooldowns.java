/*
 * Marks players as pending for a time after an egg powerup. A scheduled server task clears the
 * mark after the configured duration.
 */
package com.welverex.splegg.util;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.player.PlayerWrapper;

import java.util.ArrayList;
import java.util.List;

public class EggCooldowns {
    private static EggCooldowns instance = new EggCooldowns();
    private SpleggPlugin plugin = SpleggPlugin.getInstance();
    /**
     * A list, so scheduling the same player twice stores two entries; remove drops one, and
     * isPending stays true until both are gone.
     */
    private List<String> pending = new ArrayList<String>();

    public static EggCooldowns getInstance() {
        return instance;
    }

    public void schedule(final PlayerWrapper player) {
        pending.add(player.getName());
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                remove(player);
            }
        }, plugin.getSettings().getPowerupDuration("eggs") * 20L);
    }

    public void remove(PlayerWrapper player) {
        pending.remove(player.getName());
    }

    public boolean isPending(PlayerWrapper player) {
        return pending.contains(player.getName());
    }
}
