/*
 * Forwards each player teleport, with its destination, to ArenaController.handleTeleport, taking
 * the Bukkit player from the plugin's PlayerWrapper.
 */
package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.controller.ArenaController;
import com.welverex.splegg.listener2.PluginListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerTeleportEvent;

public class TeleportListener extends PluginListener {

	public TeleportListener(SpleggPlugin instance) {
		super(instance);
	}
	
	@EventHandler
	public void onTeleport(PlayerTeleportEvent event) {
		ArenaController.handleTeleport(plugin.wrapPlayer(event.getPlayer()).player, event.getTo());
	}
	
}
