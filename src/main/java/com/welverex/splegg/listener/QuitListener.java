/*
 * Hands any player who quits or is kicked to ArenaController.quit.
 */
package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.controller.ArenaController;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener extends PluginListener {

	public QuitListener(SpleggPlugin instance) {
		super(instance);
	}
	
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event){
		PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());
		ArenaController.quit(user.player);
		if(user.isInGame()) {
			// A quitting player who is still in a game after that call also runs the leave
			// command; chat text with a leading slash is dispatched as a command.
			user.player.chat("/splegg leave");
		}
	}
	
	@EventHandler
	public void onKick(PlayerKickEvent event){
		PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());
		// Kicks only call ArenaController.quit, without the leave command.
		ArenaController.quit(user.player);
	}

	
	
}
