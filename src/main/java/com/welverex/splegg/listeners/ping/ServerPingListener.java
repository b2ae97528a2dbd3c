/*
 * Replaces the server-list MOTD with a template for the bungee arena's current state and fills in
 * the arena's live numbers. It does nothing unless the MOTD option is on and a bungee arena with
 * an existing folder is configured.
 */
package com.welverex.splegg.listeners.ping;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.Slot;
import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.listener2.PluginListener;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.server.ServerListPingEvent;

public class ServerPingListener extends PluginListener{

	public ServerPingListener(SpleggPlugin plugin) {
		super(plugin);
	}

	@EventHandler
	public void onPing(ServerListPingEvent event) {
		if(this.plugin.getSettings().isMotdEnabled()) {
			if(this.plugin.getSettings().getBungeeArena() != null) {
				if(!ArenaManager.getInstance().isArenaFolder(this.plugin.getSettings().getBungeeArena())) {
					return;
				}
				Arena arena = ArenaManager.getInstance().getArena(this.plugin.getSettings().getBungeeArena());
				
				// The template is chosen by the state's enum name, so an arena in INGAME uses the
				// template stored under that name.
				String motd = this.plugin.getSettings().getMotd(ArenaManager.getInstance().getArena(this.plugin.getSettings().getBungeeArena()).getState().name());
				
				motd = motd.replace("{timeleft}", Integer.toString(arena.getTimeLeft()));
				// {new} becomes a line break, splitting the MOTD over two lines.
				motd = motd.replace("{new}", "\n");
				motd = motd.replace("{players}", Integer.toString(arena.getPlayers().size()));
				// With 3 players and a MAX_PLAYERS limit of 12, "{players}/{max}" becomes "3/12".
				motd = motd.replace("{max}", Integer.toString(this.plugin.getSettings().getPlayerLimit(Slot.MAX_PLAYERS)));
				
				// Colour codes are translated after substitution, so & codes inside the template
				// apply around the inserted values.
				event.setMotd(ChatColor.translateAlternateColorCodes('&', motd));
			}
		}
	}
}
