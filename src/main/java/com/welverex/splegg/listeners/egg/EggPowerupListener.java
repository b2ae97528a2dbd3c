/*
 * Handles an in-game player's egg landing by finding the block it struck, recording it with the
 * arena and turning it to air. A struck TNT block is swapped for primed TNT tagged with the arena
 * name. A struck ender chest carrying one of five powerup metadata keys gives the shooter the
 * matching configured item, removes that powerup from the arena and announces the pickup.
 * createItem builds the named items handed out here. applyPowerup spends one held item for the
 * eggs powerup and starts the egg cooldown.
 */
package com.welverex.splegg.listeners.egg;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.EggCooldowns;
import com.welverex.splegg.util.Messages;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.BlockIterator;

public class EggPowerupListener extends PluginListener {
	
	/**
	 * Holds the most recently constructed listener and stays null until the constructor runs.
	 */
	public static EggPowerupListener instance;
	
	public EggPowerupListener(SpleggPlugin plugin) {
		super(plugin);
		instance = this;
	}
	
	@EventHandler
	public void onHit(ProjectileHitEvent event) {
		if(event.getEntityType() != EntityType.EGG) {
			return;
		}
		if(!(event.getEntity().getShooter() instanceof Player)) {
			return;
		}
		
		PlayerWrapper wrapper = this.plugin.wrapPlayer(event.getEntity().getShooter());
		
		if(!wrapper.isInGame()) {
			return;
		}
		
		Arena arena = wrapper.getArena();
		Egg egg = (Egg)event.getEntity();
		
		// Walk along the egg's flight path to find the first solid block
		BlockIterator iterator = new BlockIterator(egg.getWorld(), event.getEntity().getLocation().toVector(), event.getEntity().getVelocity().normalize(), 0, 4);
		
		Block hit = null;
		
		while(iterator.hasNext()) {
			hit = iterator.next();
			// Type ID 0 is air in legacy Bukkit. If no solid block lies within the 4 blocks, hit
			// is left as the last air block visited, and that block is still recorded and set to
			// air below.
			if(hit.getTypeId() != 0) {
				break;
			}
		}
		
		if(hit != null) {
			// Ender chests and blocks tagged with the TNT powerup metadata are not passed to
			// recordBlock.
			if(hit.getType() != Material.ENDER_CHEST && !hit.hasMetadata("splegg_powerup_tnt")) {
				arena.recordBlock(hit);
			}
			if(hit.getType() == Material.TNT) {
				// The fuse of 1 tick makes the TNT explode on the next tick. Its metadata key is
				// "splegg_" plus the lower-cased arena name, so an arena named "Castle" gives
				// "splegg_castle".
				TNTPrimed tnt = hit.getWorld().spawn(hit.getLocation(), TNTPrimed.class);
				tnt.setMetadata("splegg_" + wrapper.getArena().getName().toLowerCase(), new FixedMetadataValue(this.plugin, "spleggValue"));
				tnt.setFuseTicks(1);
			} else if(hit.getType() == Material.ENDER_CHEST) {
				// In each powerup branch the item material comes from the configured name,
				// upper-cased, and the display name has its & colour codes translated.
				if(hit.hasMetadata("a§0")) {
					wrapper.getInventory().addItem(createItem(Material.getMaterial(plugin.getSettings().getPowerupMaterial("speed").toUpperCase()), 1, 0, ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("speed"))));
					arena.removePowerup(hit.getLocation().getBlock().getLocation());
					arena.broadcast(Messages.format("general.prefix") + Messages.format("powerups.collectedPowerup", wrapper.getName()));
				} else if(hit.hasMetadata("b§1")) {
					// The TNT powerup always gives TNT blocks, in the amount set under
					// powerups.powerups.tnt.given, rather than a configured material.
					wrapper.getInventory().addItem(instance.createItem(Material.TNT, plugin.getSettings().getConfig().getInt("powerups.powerups.tnt.given"), 0, ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("tnt"))));
					arena.removePowerup(hit.getLocation().getBlock().getLocation());
					arena.broadcast(Messages.format("general.prefix") + Messages.format("powerups.collectedPowerup", wrapper.getName()));
				} else if(hit.hasMetadata("c§2")) {
					wrapper.getInventory().addItem(createItem(Material.getMaterial(plugin.getSettings().getPowerupMaterial("jumpboost").toUpperCase()), 1, 0, ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("jumpboost"))));
					arena.removePowerup(hit.getLocation().getBlock().getLocation());
					arena.broadcast(Messages.format("general.prefix") + Messages.format("powerups.collectedPowerup", wrapper.getName()));
				} else if(hit.hasMetadata("d§3")) {
					wrapper.getInventory().addItem(createItem(Material.getMaterial(plugin.getSettings().getPowerupMaterial("eggs").toUpperCase()), 1, 0, ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("eggs"))));
					arena.removePowerup(hit.getLocation().getBlock().getLocation());
					arena.broadcast(Messages.format("general.prefix") + Messages.format("powerups.collectedPowerup", wrapper.getName()));
				} else if(hit.hasMetadata("e§4")) {
					wrapper.getInventory().addItem(createItem(Material.getMaterial(plugin.getSettings().getPowerupMaterial("invisibility").toUpperCase()), 1, 0, ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("invisibility"))));
					arena.removePowerup(hit.getLocation());
					arena.broadcast(Messages.format("general.prefix") + Messages.format("powerups.collectedPowerup", wrapper.getName()));
				}
			}
			// This runs for every non-null hit, so any struck block is cleared, including an ender
			// chest that carries no powerup key.
			hit.setType(Material.AIR);
		}
	}
	
	/**
	 * The item is built with damage 0 and the data value cast to a byte, so values above 127 wrap
	 * to negative. Passing no lore sets an empty lore list.
	 */
	public ItemStack createItem(Material material, int amount, int data, String name, String...lore) {
		ItemStack item = new ItemStack(material, amount, (short)0, (byte)data);
		
		ItemMeta meta = item.getItemMeta();
		
		meta.setDisplayName(name);
		meta.setLore(Arrays.asList(lore));
		
		item.setItemMeta(meta);
		
		return item;
	}
	
	public void applyPowerup(PlayerWrapper player, String s) {
		// Only "eggs", in any letter case, is acted on; any other powerup name does nothing here.
		if(s.equalsIgnoreCase("eggs")) {
			if(player.getItemInHand() != null) {
				// A stack of one is replaced with air. A larger stack is cloned with one fewer
				// item, so 5 in hand becomes 4.
				if(player.getItemInHand().getAmount() == 1) {
					player.getInventory().setItemInHand(new ItemStack(Material.AIR));
				} else {
					ItemStack stack = player.getItemInHand().clone();
					
					stack.setAmount(player.getItemInHand().getAmount() - 1);
					player.getInventory().setItemInHand(stack);
				}
			}
			
			EggCooldowns.getInstance().schedule(player);
			
			player.sendMessage(Messages.format("general.prefix") + Messages.format("powerup.eggs.starting", plugin.getSettings().getPowerupDuration("eggs")));
		}
	}
}
