/*
 * When chat is enabled in settings, replaces each chat message with the configured format. It
 * fills in the points, player name and message, translates & colour codes, and sends the result to
 * each online player and to the plugin's messenger.
 */
package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener  extends PluginListener {

	public ChatListener(SpleggPlugin plugin) {
		super(plugin);
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());
		if(!plugin.getSettings().isChatEnabled()) return;
		
		// Cancelled so the server does not also broadcast the original line.
		event.setCancelled(true);
		String format = plugin.getSettings().getChatFormat();
		format = format.replace("{splegg_points}", Integer.toString(plugin.wrapPlayer(event.getPlayer()).getPoints()));
		format = format.replace("{playername}", user.getName());
		format = format.replace("{message}", event.getMessage());
		format = ChatColor.translateAlternateColorCodes('&', format);
		
		for(Player p : plugin.getServer().getOnlinePlayers()) {
			p.sendMessage(format);
		}
		
		plugin.getMessenger().sendMessage(format);
	}
	
}
