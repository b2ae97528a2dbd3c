/*
 * Sets up each joining player and, in bungee mode, gates who may log in. On join it gives a new
 * player a data file with zero points and may hand out a configured hub item. In bungee mode it
 * then puts the player straight into an arena: a random one from a configured list, or the single
 * bungee arena. On login in bungee mode it refuses players with KICK_FULL when that arena is full
 * or in game, unless they hold the full-join permission. Both handlers read every option from the
 * plugin's settings.
 */
package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.ArenaState;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.Messages;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerConnectListener extends PluginListener {
	
	public PlayerConnectListener(SpleggPlugin plugin) {
		super(plugin);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		PlayerWrapper wrapper = this.plugin.wrapPlayer(event.getPlayer());
		
		// Only a missing file gets the default, so returning players keep their saved points.
		if(!wrapper.getDataFile().exists()) {
			YamlConfiguration playerData = wrapper.getConfig();
			
			playerData.set("points", Integer.valueOf(0));
			
			// A failed save is ignored, so the player carries on without a file and the default is
			// written again on their next join.
			try {
				playerData.save(wrapper.getDataFile());
			}catch(IOException e) {
				
			}
		}
		
		if(this.plugin.getSettings().getConfig().getBoolean("bungeecord.hub-item.give-on-join")) {
			// The material name is upper-cased first, so the config may write it in any case, for
			// example "compass" resolves to COMPASS.
			ItemStack hubItem = new ItemStack(Material.getMaterial(this.plugin.getSettings().getConfig().getString("bungeecord.hub-item.type").toUpperCase()), this.plugin.getSettings().getConfig().getInt("bungeecord.hub-item.amount"));
			
			ItemMeta meta = hubItem.getItemMeta();
			
			// The hidden colour-code prefix marks the item as the hub item
			meta.setDisplayName("§a§o§r" + ChatColor.translateAlternateColorCodes('&', this.plugin.getSettings().getConfig().getString("bungeecord.hub-item.name")));
			hubItem.setItemMeta(meta);
			
			wrapper.getInventory().addItem(hubItem);
		}
		if(this.plugin.getSettings().isBungeeMode()) {
			if(this.plugin.getSettings().isRandomArena()) {
				List<String> randomArenas = this.plugin.getSettings().getRandomArenas();
				// The index runs from 0 to size-1, so with three names it picks 0, 1 or 2. The
				// list must hold at least one name, because nextInt rejects a bound of zero.
				int random = new Random().nextInt(randomArenas.size());
				ArenaManager.getInstance().getArena(randomArenas.get(random)).join(this.plugin.wrapPlayer(event.getPlayer()));
			} else {
				String arena = this.plugin.getSettings().getBungeeArena();
				ArenaManager.getInstance().getArena(arena).join(this.plugin.wrapPlayer(event.getPlayer()));
			}
		}
	}
	
	@EventHandler
	public void onLogin(final PlayerLoginEvent event) {
		Player player = event.getPlayer();
		// Login is only checked in bungee mode with a bungee arena named, and each guard below
		// lets the login through unchanged when the arena folder or the arena is missing.
		if(this.plugin.getSettings().isBungeeMode() && this.plugin.getSettings().getBungeeArena() != null) {
			if(!ArenaManager.getInstance().isArenaFolder(this.plugin.getSettings().getBungeeArena())) {
				return;
			}
			if(ArenaManager.getInstance().getArena(this.plugin.getSettings().getBungeeArena()) == null) {
				return;
			}
			// The method returns early, so the login proceeds, only when the arena has room and is
			// not INGAME. A full lobby or any running game falls through to the permission check.
			if(!ArenaManager.getInstance().getArena(this.plugin.getSettings().getBungeeArena()).isFull() && ArenaManager.getInstance().getArena(this.plugin.getSettings().getBungeeArena()).getState() != ArenaState.INGAME) {
				return;
			}
			if(!player.hasPermission("splegg.arena.join.full")) {
				event.disallow(PlayerLoginEvent.Result.KICK_FULL, Messages.format("arena.full"));
			} else {
				// The explicit allow sets the result to ALLOWED, which lets a privileged player in
				// even though the server would otherwise turn them away as full.
				event.allow();
			}
		}
	}
}
