/*
 * Cancels any damage event whose victim is a player currently in a game; other entities and
 * players outside a game take damage as usual.
 */
package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;

public class DamageListener extends PluginListener {
	
    public DamageListener(SpleggPlugin plugin) {
            super(plugin);
    }
    
    @EventHandler
    public void onDamage(EntityDamageEvent event) {
	if(!(event.getEntity() instanceof Player)) return;
	PlayerWrapper pw = plugin.wrapPlayer(event.getEntity());
	if(!pw.isInGame()) return;
	
	// Covers every damage cause, falls included.
	event.setCancelled(true);
    }
	
}
