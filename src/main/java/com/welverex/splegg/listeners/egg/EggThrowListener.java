/*
 * Stops eggs thrown by players who are in a game from hatching, and leaves every other egg throw
 * untouched; the check is made on each throw through the plugin's player wrapper.
 */
package com.welverex.splegg.listeners.egg;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerEggThrowEvent;

public class EggThrowListener extends PluginListener {

	public EggThrowListener(SpleggPlugin plugin) {
		super(plugin);
	}
	
	@EventHandler
	public void onEggThrow(final PlayerEggThrowEvent event) {
		if(this.plugin.wrapPlayer(event.getPlayer()).isInGame()) {
			event.setHatching(false);
		}
	}
}
