/*
 * Routes one interact event through a fixed chain. Splegg sign actions and region-wand corner
 * picks come first. Then, unless the player is on egg cooldown, come the target-teleport and hub
 * items, the powerups and the egg throw, the last three only for in-game players. Wand corners and
 * the cooldown are kept in static name-keyed collections shared by every event. An egg throw puts
 * the player's name in the cooldown list and schedules a sync task that takes it out again, so
 * throws are limited by that delay.
 */
package com.welverex.splegg.listener;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.listener2.PluginListener;
import com.welverex.splegg.listeners.egg.EggPowerupListener;
import com.welverex.splegg.permissions.BPermissionsHelper;
import com.welverex.splegg.permissions.GroupManagerHelper;
import com.welverex.splegg.permissions.PermissionsExHelper;
import com.welverex.splegg.permissions.PluginHelper;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.EggCooldowns;
import com.welverex.splegg.util.Messages;
import com.welverex.splegg.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Handles one PlayerInteractEvent: it checks Splegg signs and region-wand corner picks first,
 * then the hub item, and for in-game players only the lobby item, powerups and egg throws.
 */
public class SpleggInteractListener extends PluginListener {

	/**
	 * Names of players who threw an egg and are waiting for the scheduled removal; while a name is
	 * here, everything from the cooldown test on is skipped.
	 */
	public static List<String> eggCooldownPlayers = new CopyOnWriteArrayList<String>();
	/**
	 * Corner 1 of a wand selection per player name, set by left-clicking a block; a new click
	 * replaces the old point.
	 */
	public static Map<String, Location> leftClickRegionPoints = new HashMap<String, Location>();
	/**
	 * Corner 2 of a wand selection per player name, set by right-clicking a block with the wand.
	 */
	public static Map<String, Location> rightClickRegionPoints = new HashMap<String, Location>();

	public SpleggInteractListener(SpleggPlugin plugin) {
		super(plugin);
	}

	
	/**
	 * Sign and wand handling run before the cooldown test, so they still work while a player is on
	 * egg cooldown.
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent event){
		PlayerWrapper user = plugin.wrapPlayer(event.getPlayer());
		// Basic Arena commands and functionality
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK){
			// Covers the three sign material types; the cast to Sign below relies on the clicked
			// block being one of them.
			if(event.getClickedBlock().getType() == Material.SIGN || event.getClickedBlock().getType() == Material.WALL_SIGN || event.getClickedBlock().getType() == Material.SIGN_POST){
				Sign theSign = (Sign) event.getClickedBlock().getState();
				// The first line must equal the coloured Splegg header, ignoring case. The second
				// names the action, and for Join the third holds the arena name passed to
				// joinArena.
				if(theSign.getLine(0).equalsIgnoreCase("§6[§eSplegg§6]") && theSign.getLine(1) != null){
					if(theSign.getLine(1).equalsIgnoreCase("Leave")) {
						user.leaveArena();
					}
					else if(theSign.getLine(1).equalsIgnoreCase("Stats")) {
						sendStats(user);
					}
					else if(theSign.getLine(1).equalsIgnoreCase("Join") && theSign.getLine(2) != null) {
						user.joinArena(theSign.getLine(2));
					}
				}
			}
				// Runs for any right-clicked block, sign or not, so a wand click on a sign both
				// triggers the sign and records corner 2.
				if(user.getItemInHand() != null) {
					Material m = user.getItemInHand().getType();
					// The wand is a blaze rod whose display name matches the wand title ignoring
					// case; blaze rods without a display name are skipped.
					if(m == Material.BLAZE_ROD && user.getItemInHand().getItemMeta().getDisplayName() != null){
						if(user.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("§6§lSplegg Region Wand")){
						if(rightClickRegionPoints.containsKey(user.getName())) rightClickRegionPoints.remove(user.getName());
						rightClickRegionPoints.put(user.getName(), event.getClickedBlock().getLocation());
						// Cancelled so the click does not also act on the block; the message
						// reports corner number 2 and the block coordinates truncated to ints.
						event.setCancelled(true);
						user.sendMessage(StringUtil.concat(Messages.format("general.prefix"), Messages.format("arena.locationSet", 2, (int)event.getClickedBlock().getLocation().getX(), (int)event.getClickedBlock().getLocation().getY(), (int)event.getClickedBlock().getLocation().getZ())));
						}
					}
				}
		}
		else if(event.getAction() == Action.LEFT_CLICK_BLOCK){
			if(user.getItemInHand() != null) {
				Material m = user.getItemInHand().getType();
				if(m == Material.BLAZE_ROD && user.getItemInHand().getItemMeta().getDisplayName() != null){
					if(user.getItemInHand().getItemMeta().getDisplayName().equalsIgnoreCase("§6§lSplegg Region Wand")){
					if(leftClickRegionPoints.containsKey(user.getName())) leftClickRegionPoints.remove(user.getName());
					leftClickRegionPoints.put(user.getName(), event.getClickedBlock().getLocation());
					// Cancelling stops the left click from acting on the block; the message
					// reports corner 1.
					event.setCancelled(true);
					user.sendMessage(StringUtil.concat(Messages.format("general.prefix"), Messages.format("arena.locationSet", 1, (int)event.getClickedBlock().getLocation().getX(), (int)event.getClickedBlock().getLocation().getY(), (int)event.getClickedBlock().getLocation().getZ())));
					}
				}
			}
		}
		// Cooldown players return here, so items, powerups and throws are all ignored until the
		// scheduled task removes the name.
		if(eggCooldownPlayers.contains(user.getName())) return;
		ItemStack item = event.getItem();
			if(item == null) return;
			if(item.getType() == Material.AIR) return;
			// Matches either the configured compass material or the hub item type, with names
			// upper-cased for the Material lookup, and needs a display name; the prefix of that
			// name then picks the action.
			if((item.getType() == Material.getMaterial(plugin.getSettings().getCompassMaterial().toUpperCase()) || item.getType() == Material.getMaterial(plugin.getSettings().getConfig().getString("bungeecord.hub-item.type").toUpperCase()))
					&& item.getItemMeta() != null && item.getItemMeta().getDisplayName() != null) { 
				// For an in-game player, scans entities within 100 blocks on each axis; the loop
				// keeps overwriting playerName, so the teleport goes to the last player in the
				// returned list.
				if(item.getItemMeta().getDisplayName().startsWith("§c§o§r") && user.isInGame()) {
					String playerName = null;
					for(Entity nearby : user.player.getNearbyEntities(100.0D, 100.0D, 100.0D)) {
						if(nearby.getType() == EntityType.PLAYER) {
							Player pnearby = (Player) nearby;
							playerName = pnearby.getName();
						}
					}
					// With no player in range, the player is told there is no target and nothing
					// else in the method runs.
					if(playerName == null) {
						user.sendMessage(Messages.format("general.prefix") + Messages.format("player.noTarget"));
						return;
					}
					user.teleport(plugin.wrapPlayer(playerName).getLocation());
				}
				else if(item.getItemMeta().getDisplayName().startsWith("§a§o§r") && SpleggPlugin.getInstance().getSettings().isBungeeCord()) {
					try {
						ByteArrayOutputStream b = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(b);
						out.writeUTF("Connect");
						out.writeUTF(SpleggPlugin.getInstance().getSettings().getHubServer());
						plugin.wrapPlayer(event.getPlayer()).player.sendPluginMessage(SpleggPlugin.getInstance(), "BungeeCord", b.toByteArray());
						b.close();
						out.close();
					} catch (Exception e) {
						
					}
					// Returns whether or not the send worked, so the hub item never triggers
					// powerups or throws eggs.
					return;
				}
			}
			// The rest only applies to players in game.
			if(!user.isInGame()) return;
			
			// Powerup items are recognised by display name, compared ignoring case with the
			// configured name after & codes are translated.
			if(item.getItemMeta().getDisplayName() != null){
				String dn = item.getItemMeta().getDisplayName();
				if(dn.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("speed")))){
					// Settings give the duration in seconds, and times 20 gives ticks, so 5
					// seconds becomes 100 ticks.
					user.addPotionEffect(PotionEffectType.SPEED, plugin.getSettings().getPowerupDuration("speed")*20, plugin.getSettings().getAmplifier("speed"));
					// One item is used up: a stack of 1 is replaced with air, and a stack of 3
					// with a clone holding 2.
					if(user.getItemInHand().getAmount() == 1) user.getInventory().setItemInHand(new ItemStack(Material.AIR));
					else {
						ItemStack clear = user.getItemInHand().clone();
						clear.setAmount(user.getItemInHand().getAmount()-1);
						user.getInventory().setItemInHand(clear);
					}
					user.sendMessage(Messages.format("general.prefix") + Messages.format("powerups.activated", "Speed"));
				}
				else if(dn.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("jumpboost")))){
					user.addPotionEffect(PotionEffectType.JUMP, plugin.getSettings().getPowerupDuration("jumpboost")*20, plugin.getSettings().getAmplifier("jumpboost"));
					if(user.getItemInHand().getAmount() == 1) user.getInventory().setItemInHand(new ItemStack(Material.AIR));
					else {
						ItemStack clear = user.getItemInHand().clone();
						clear.setAmount(user.getItemInHand().getAmount()-1);
						user.getInventory().setItemInHand(clear);
					}
					user.sendMessage(Messages.format("general.prefix") + Messages.format("powerups.activated", "Jumpboost"));
				}
				else if(dn.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("eggs")))){
					// The egg powerup is handed to EggPowerupListener, and unlike the others no
					// item is removed here.
					EggPowerupListener.instance.applyPowerup(user, "eggs");
					user.sendMessage(Messages.format("general.prefix") + Messages.format("powerups.activated", "3x Eggs"));
				}
				else if(dn.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getSettings().getPowerupName("invisibility")))){
					user.addPotionEffect(PotionEffectType.INVISIBILITY, plugin.getSettings().getPowerupDuration("invisibility")*20, plugin.getSettings().getAmplifier("invisibility"));
					if(user.getItemInHand().getAmount() == 1) user.getInventory().setItemInHand(new ItemStack(Material.AIR));
					else {
						ItemStack clear = user.getItemInHand().clone();
						clear.setAmount(user.getItemInHand().getAmount()-1);
						user.getInventory().setItemInHand(clear);
					}
					user.sendMessage(Messages.format("general.prefix") + Messages.format("powerups.activated", "Invisibility"));
				}
			}
			// Group-specific egg items from permission plugins, for a player whose group has one
			if(PluginHelper.pluginName != null && plugin.getSettings().getGroupGunMaterial(user.getGroup()) != null) {
				if(PluginHelper.pluginName != null) {
					if(PluginHelper.pluginName.equalsIgnoreCase("PermissionsEx")) {
						// The group is looked up again through the helper for the named plugin,
						// and the held item must match that group's gun material.
						if(user.getItemInHand().getType() == Material.getMaterial(plugin.getSettings().getGroupGunMaterial(PermissionsExHelper.getGroup(user.player)).toUpperCase()) ) { 
							eggCooldownPlayers.add(user.getName());
							// Each launched egg gets the splegg_egg metadata so it can be told
							// apart from ordinary eggs.
							Egg e = user.launchProjectile(Egg.class);
							e.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
							// While EggCooldowns reports the player as pending, two more eggs are
							// launched: e2 is pushed by 0.5 on X and on Z, while e3 keeps the
							// launch velocity.
							if(EggCooldowns.getInstance().isPending(user)) {
								Egg e2 = user.launchProjectile(Egg.class);
								Egg e3 = user.launchProjectile(Egg.class);
								e2.setVelocity(e2.getVelocity().add(new Vector(0.5, 0.0, 0.0)));
								e2.setVelocity(e2.getVelocity().add(new Vector(0.0, 0.0, 0.5)));
								e2.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
								e3.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
							}
							user.player.playSound(user.getLocation(), Sound.CHICKEN_EGG_POP, 1.0f, 1.0f);
							// The delay is the configured egg delay times 2 ticks; for example, a
							// delay of 5 keeps the name in the cooldown list for 10 ticks.
							plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
								
								@Override
								public void run() {
									if(eggCooldownPlayers.contains(user.getName())) eggCooldownPlayers.remove(user.getName());
								}	
							}, plugin.getSettings().getEggDelay() * 2L);
						}
					}
					else if(PluginHelper.pluginName.equalsIgnoreCase("bPermissions")) {
						// Same throw as the PermissionsEx branch, with the group taken from
						// bPermissions.
						if(user.getItemInHand().getType() == Material.getMaterial(plugin.getSettings().getGroupGunMaterial(BPermissionsHelper.getGroup(user.player)).toUpperCase())) { 
							eggCooldownPlayers.add(user.getName());
							Egg e = user.launchProjectile(Egg.class);
							e.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
							if(EggCooldowns.getInstance().isPending(user)) {
								Egg e2 = user.launchProjectile(Egg.class);
								Egg e3 = user.launchProjectile(Egg.class);
								e2.setVelocity(e2.getVelocity().add(new Vector(0.5, 0.0, 0.0)));
								e2.setVelocity(e2.getVelocity().add(new Vector(0.0, 0.0, 0.5)));
								e2.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
								e3.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
							}
							user.player.playSound(user.getLocation(), Sound.CHICKEN_EGG_POP, 1.0f, 1.0f);
							plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
								
								@Override
								public void run() {
									if(eggCooldownPlayers.contains(user.getName())) eggCooldownPlayers.remove(user.getName());
								}	
							}, plugin.getSettings().getEggDelay() * 2L);
						}
					}
					else if(PluginHelper.pluginName.equalsIgnoreCase("GroupManager")) {
						// Same throw again, with the group taken from GroupManager.
						if(user.getItemInHand().getType() == Material.getMaterial(plugin.getSettings().getGroupGunMaterial(GroupManagerHelper.getGroup(user.player)).toUpperCase()) ) { 
							eggCooldownPlayers.add(user.getName());
							Egg e = user.launchProjectile(Egg.class);
							e.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
							if(EggCooldowns.getInstance().isPending(user)) {
								Egg e2 = user.launchProjectile(Egg.class);
								Egg e3 = user.launchProjectile(Egg.class);
								e2.setVelocity(e2.getVelocity().add(new Vector(0.5, 0.0, 0.0)));
								e2.setVelocity(e2.getVelocity().add(new Vector(0.0, 0.0, 0.5)));
								e2.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
								e3.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
							}
							user.player.playSound(user.getLocation(), Sound.CHICKEN_EGG_POP, 1.0f, 1.0f);
							plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
								
								@Override
								public void run() {
									if(eggCooldownPlayers.contains(user.getName())) eggCooldownPlayers.remove(user.getName());
								}	
							}, plugin.getSettings().getEggDelay() * 2L);
						}
					}
				}
				return;
			}
			// Throw an egg when holding the configured egg item
			if(user.getItemInHand().getType() == Material.getMaterial(plugin.getSettings().getGunMaterial().toUpperCase()) ) { 
				// The name goes into the cooldown list before launching, so further clicks return
				// early at the cooldown test until the task below runs.
				eggCooldownPlayers.add(user.getName());
				Egg e = user.launchProjectile(Egg.class);
				e.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
				if(EggCooldowns.getInstance().isPending(user)) {
					Egg e2 = user.launchProjectile(Egg.class);
					Egg e3 = user.launchProjectile(Egg.class);
					e2.setVelocity(e2.getVelocity().add(new Vector(0.5, 0.0, 0.0)));
					e2.setVelocity(e2.getVelocity().add(new Vector(0.0, 0.0, 0.5)));
					e2.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
					e3.setMetadata("splegg_egg", new FixedMetadataValue(plugin, "spleggValue"));
				}
				user.player.playSound(user.getLocation(), Sound.CHICKEN_EGG_POP, 1.0f, 1.0f);
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
					
					@Override
					public void run() {
						if(eggCooldownPlayers.contains(user.getName())) eggCooldownPlayers.remove(user.getName());
					}	
				}, plugin.getSettings().getEggDelay() * 2L);
			}
		}
	
	 // Sends the player's stats (wins and games played)
	 
	public void sendStats(PlayerWrapper user){
			// Missing keys count as 0, so a player who never played sees 0 wins and 0 games.
			int wins = user.getConfig().getInt("wins", 0);
			int games = user.getConfig().getInt("games", 0);
			// Header and footer are both formatted with the player's name, with the two counts
			// between them.
			user.sendMessage(Messages.format("stats.header", user.getName()));
			user.sendMessage(Messages.format("stats.wins", wins));
			user.sendMessage(Messages.format("stats.games", games));
			user.sendMessage(Messages.format("stats.footer", user.getName()));
		}	
	
	
}
