/*
 * Stops players who are in a game from moving items by cancelling their clicks on any non-empty
 * slot. Clicks from non-player entities, from players outside a game and on empty slots go through
 * unchanged.
 */
package com.welverex.splegg.listeners.inventory;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryProtectListener extends PluginListener {

	public InventoryProtectListener(SpleggPlugin plugin) {
		super(plugin);
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if(!(event.getWhoClicked() instanceof Player)) return;
		
		PlayerWrapper user = this.plugin.wrapPlayer(event.getWhoClicked());
		
		if(!user.isInGame()) {
			return;
		}
		
		ItemStack item = event.getCurrentItem();
		
		// An empty slot, whether null or air, is left alone so the click goes ahead.
		if(item == null) {
			return;
		}
		if(item.getType() == Material.AIR) {
			return;
		}
		event.setCancelled(true);
	}
}
