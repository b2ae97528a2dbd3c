/*
 * Removes newly spawned dropped items when games.cancel-all-items is true and the item's world is
 * listed in games.cancel-in-worlds.
 */
package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ItemSpawnEvent;

public class ItemSpawnListener extends PluginListener {

	public ItemSpawnListener(SpleggPlugin instance) {
		super(instance);
	}
	
	@EventHandler
	public void onEntitySpawn(ItemSpawnEvent event) {
		if(event.getEntity().getType() != EntityType.DROPPED_ITEM) {
			return;
		} else {
			if(plugin.getSettings().getConfig().getBoolean("games.cancel-all-items") == false) return;
			// The world name is lower-cased before the lookup, so list entries must be lower case:
			// world Arena1 matches only arena1.
			if(!plugin.getSettings().getConfig().getStringList("games.cancel-in-worlds").contains(event.getEntity().getWorld().getName().toLowerCase())) return;
			event.getEntity().remove();
		}
	}
	
}
