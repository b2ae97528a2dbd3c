/*
 * Wraps a Bukkit Player for the Splegg plugin, forwarding most reads and writes to that player. On
 * servers whose version string contains 1_7 it also caches the CraftPlayer, NMS entity, connection
 * and network manager, both in its own fields and in the PlayerWrapper superclass. Points, wins,
 * games and achievements live in a per-player YAML file that getConfig rereads from disk on every
 * call, and each change is saved at once; points go through the plugin's MySQL methods instead
 * when MysqlConfig enables them. recordGame bumps the counters and then awards achievements
 * through hasAchievement and giveAchievement, which pays the reward through givePoints. Arena
 * membership is looked up through ArenaPlayerTracker and ArenaManager.
 */
package com.welverex.splegg.config2;

import com.welverex.splegg.TitleSender;
import com.welverex.splegg.Achievement;
import com.welverex.splegg.NmsReflection;
import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.arena.ArenaManager;
import com.welverex.splegg.config.AchievementConfig;
import com.welverex.splegg.config.MysqlConfig;
import com.welverex.splegg.player.PlayerWrapper;
import com.welverex.splegg.util.ArenaPlayerTracker;
import com.welverex.splegg.util.Messages;
import com.welverex.splegg.permissions.BPermissionsHelper;
import com.welverex.splegg.permissions.GroupManagerHelper;
import com.welverex.splegg.permissions.PermissionsExHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.NetworkManager;
import net.minecraft.server.v1_7_R4.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class SpleggPlayer extends PlayerWrapper {

	public Player player;
	/**
	 * These four handles are set only in the 1_7 branch of a constructor; on any other version
	 * string they stay null, and so do getEntityPlayer and getCraftPlayer.
	 */
	public EntityPlayer entityPlayer1_7;
	public CraftPlayer craftPlayer1_7;
	public PlayerConnection playerConnection1_7;
	public NetworkManager networkManager1_7;

	public SpleggPlayer(Player player) {
		this.player = player;
		super.player = player;
		// The version test is a substring match on NmsReflection.getVersion(), and the cast to
		// CraftPlayer relies on the server running the v1_7_R4 CraftBukkit classes imported above.
		if(NmsReflection.getVersion().contains("1_7")) {
			craftPlayer1_7 = (CraftPlayer) player;
			entityPlayer1_7 = craftPlayer1_7.getHandle();
			playerConnection1_7 = entityPlayer1_7.playerConnection;
			networkManager1_7 = playerConnection1_7.networkManager;
			super.player = player;
			super.craftPlayer = craftPlayer1_7;
			super.networkManager = networkManager1_7;
			super.connection = playerConnection1_7;
			super.entityPlayer = entityPlayer1_7;
		} else if(NmsReflection.getVersion().contains("1_8")) {
			// no NMS handles are set for 1_8
		}
	}

	public SpleggPlayer(Entity entity) {
		// For a non-player entity the constructor returns at once, leaving player and every handle
		// null.
		if (!(entity instanceof Player)) {
			return;
		}
		this.player = (Player) entity;
		super.player = player;
		if(NmsReflection.getVersion().contains("1_7")) {
			craftPlayer1_7 = (CraftPlayer) player;
			entityPlayer1_7 = craftPlayer1_7.getHandle();
			playerConnection1_7 = entityPlayer1_7.playerConnection;
			networkManager1_7 = playerConnection1_7.networkManager;
			super.craftPlayer = craftPlayer1_7;
			super.networkManager = networkManager1_7;
			super.connection = playerConnection1_7;
			super.entityPlayer = entityPlayer1_7;
		} else if(NmsReflection.getVersion().contains("1_8")) {
			// no NMS handles are set for 1_8
		}
	}

	public SpleggPlayer(CommandSender sender) {
		// A console or other non-player sender also returns early with player and every handle
		// null.
		if (!(sender instanceof Player)) {
			return;
		}
		this.player = (Player) sender;
		super.player = player;
		if(NmsReflection.getVersion().contains("1_7")) {
			craftPlayer1_7 = (CraftPlayer) player;
			entityPlayer1_7 = craftPlayer1_7.getHandle();
			playerConnection1_7 = entityPlayer1_7.playerConnection;
			networkManager1_7 = playerConnection1_7.networkManager;
			super.player = player;
			super.craftPlayer = craftPlayer1_7;
			super.networkManager = networkManager1_7;
			super.connection = playerConnection1_7;
			super.entityPlayer = entityPlayer1_7;
		} else if(NmsReflection.getVersion().contains("1_8")) {
			// no NMS handles are set for 1_8
		}
	}

	@Override
	public Player getPlayer() {
		return player;
	}

	@Override
	public YamlConfiguration getConfig() {
		// Each call loads a new configuration from disk, so an object from an earlier call does
		// not see later saves. A method that edits data must save the same object it changed.
		return YamlConfiguration.loadConfiguration(getDataFile());
	}

	@Override
	public void addPotionEffect(PotionEffectType type, int duration, int amplifier) {
		player.addPotionEffect(new PotionEffect(type, duration, amplifier));
	}

	@Override
	public File getDataFile() {
		// The file name is the lowercased player name, so "Steve" and "steve" share
		// users/steve.yml.
		return new File(SpleggPlugin.getInstance().getFile("users"), getName().toLowerCase() + ".yml");
	}

	@Override
	public EntityPlayer getEntityPlayer() {
		return entityPlayer1_7;
	}

	@Override
	public CraftPlayer getCraftPlayer() {
		return craftPlayer1_7;
	}

	@Override
	public void setHealth(int health) {
		if(NmsReflection.getVersion().contains("1_6")) {
			player.setHealth(10);
		} else {
			// 7 becomes 7.0; Bukkit rejects health outside zero to the player's maximum. On 1_6
			// servers health is always set to 10.
			player.setHealth(health);
		}
	}

	/**
	 * Adds points to the player.
	 * 
	 * @param points
	 *            the points to add.
	 */
	@Override
	public void givePoints(int points) {
		if (MysqlConfig.getInstance().isUseMysql()) {
			SpleggPlugin.getInstance().givePoints(SpleggPlugin.getInstance().wrapPlayer(player), points);
		} else {
			// Read, add and save: with 40 stored, givePoints(15) writes 55. A missing key reads as
			// 0, and a failed save is dropped silently, losing the change.
			YamlConfiguration config = getConfig();
			int pointsNow = config.getInt("points");
			config.set("points", pointsNow + points);
			try {
				config.save(getDataFile());
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Takes points from the player.
	 * 
	 * @param points
	 *            the points to take.
	 */
	@Override
	public void takePoints(int points) {
		if (MysqlConfig.getInstance().isUseMysql()) {
			SpleggPlugin.getInstance().takePoints(SpleggPlugin.getInstance().wrapPlayer(player), points);
		} else {
			YamlConfiguration config = getConfig();
			int pointsNow = config.getInt("points");
			// There is no floor: with 10 stored, takePoints(25) writes -15.
			config.set("points", pointsNow - points);
			try {
				config.save(getDataFile());
			} catch (IOException ex) {
			}
		}
	}

	@Override
	public String getName() {
		return player.getName();
	}

	@Override
	public void sendMessage(String msg) {
		player.sendMessage(msg);
	}

	@Override
	public boolean hasPermission(String node) {
		return player.hasPermission(node);
	}

	@Override
	public double getHealth() {
		// Only the NMS entity is read for health; any server whose version lacks 1_7 always
		// reports a full 20.
		if(NmsReflection.getVersion().contains("1_7")) {
			return entityPlayer1_7.getHealth();
		}
		return 20D;
	}

	@Override
	public double getWholeHealth() {
		// The cast truncates toward zero before widening back, so 17.5 becomes 17.0.
		return (int) this.getHealth();
	}

	@Override
	public String getHealthText() {
		// Produces text such as "17.0hp", since getWholeHealth returns a double.
		return getWholeHealth() + "hp";
	}

	@Override
	public boolean isInGame() {
		return ArenaPlayerTracker.getInstance().isPlaying(this);
	}

	/**
	 * Sets player's scoreboard
	 * 
	 * @param scoreboard
	 *            a scoreboard instance.
	 */
	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		this.player.setScoreboard(scoreboard);
	}

	/**
	 * Resets the players scoreboard to an empty Scoreboard.
	 */
	@Override
	public void resetScoreboard() {
		// A fresh scoreboard replaces whatever the player had. Its single objective has no display
		// slot set, so Bukkit shows nothing.
		Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective objective = scoreboard.registerNewObjective("dummy", "dummy");
		objective.setDisplayName("RemovedScoreboard");
		this.player.setScoreboard(scoreboard);
	}

	/**
	 * Gets the amount of Points the player has.
	 * 
	 * @return the amount of Points the player has.
	 */
	@Override
	public int getPoints() {
		if (MysqlConfig.getInstance().isUseMysql()) {
			return SpleggPlugin.getInstance().getPoints(SpleggPlugin.getInstance().wrapPlayer(player));
		}
		// A missing key gives 0, so a player with no file yet reads as having no points.
		return getConfig().getInt("points", 0);
	}

	@Override
	public void recordGame(boolean won) {
		// Wins and games always go to the YAML file, even when points are kept in MySQL.
		YamlConfiguration config = getConfig();
		int wins = config.getInt("wins", 0);
		int games = config.getInt("games", 0);

		if (won) {
			wins++;
		}
		// Every call counts one game; a win also counts one win, so a win takes 2 wins and 4 games
		// to 3 and 5.
		games++;

		config.set("wins", wins);
		config.set("games", games);
		try {
			config.save(getDataFile());
		} catch (IOException ex) {
		}

		// These checks read the same config object that was just saved, so they see the new
		// counts. Each threshold is an exact match, and a count rises by one per call, so a call
		// can reach at most one win threshold. Counts above 10 wins or 15 games earn nothing more.
		if (config.getInt("wins") == 1 && !hasAchievement(Achievement.WINS_1)) {
			giveAchievement(Achievement.WINS_1);
		}
		else if (config.getInt("wins") == 3 && !hasAchievement(Achievement.WINS_3)) {
			giveAchievement(Achievement.WINS_3);
		}
		else if (config.getInt("wins") == 5 && !hasAchievement(Achievement.WINS_5)) {
			giveAchievement(Achievement.WINS_5);
		}
		else if (config.getInt("wins") == 7 && !hasAchievement(Achievement.WINS_7)) {
			giveAchievement(Achievement.WINS_7);
		}
		else if (config.getInt("wins") == 10 && !hasAchievement(Achievement.WINS_10)) {
			giveAchievement(Achievement.WINS_10);
		}

		// The games chain is separate from the wins chain, so one call can grant one win
		// achievement and one games achievement; going from 4 wins and 9 games to 5 and 10 grants
		// WINS_5 and GAMES_10.
		if (config.getInt("games") == 5 && !hasAchievement(Achievement.GAMES_5)) {
			giveAchievement(Achievement.GAMES_5);
		}
		else if (config.getInt("games") == 10 && !hasAchievement(Achievement.GAMES_10)) {
			giveAchievement(Achievement.GAMES_10);
		}
		else if (config.getInt("games") == 15 && !hasAchievement(Achievement.GAMES_15)) {
			giveAchievement(Achievement.GAMES_15);
		}
	}

	/**
	 * Gives Achievement.
	 * 
	 * @param type
	 *            the achievement.
	 */
	public void giveAchievement(Achievement type) {
		// A disabled achievement is not given.
		if (!AchievementConfig.getInstance().isEnabled(type)) {
			return;
		}
		// The message goes out before anything is saved, so the player is told even if the save
		// later fails.
		sendMessage(Messages.format("achievements.achievementGet", type.getKey()));

		String[] achievements = getAchievements();
		// The list grows by one with no duplicate check; callers check hasAchievement first, as
		// recordGame does.
		String[] nAchievements = new String[achievements.length + 1];
		int index = 0;
		for (String achievement : achievements) {
			nAchievements[index] = achievement;
			index++;
		}
		// Stored as the lowercased enum name, so WINS_3 is saved as "wins_3".
		nAchievements[index] = type.name().toLowerCase().trim();
		List<String> ach = new ArrayList<String>();
		for (String achievement : nAchievements) {
			ach.add(achievement);
		}
		// The config is loaded only after getAchievements has finished its own saves, so this save
		// does not overwrite them.
		YamlConfiguration config = getConfig();
		config.set("achievements", ach);
		try {
			config.save(getDataFile());
		} catch (IOException ex) {
		}
		// The reward is added as points.
		givePoints(type.getReward());
	}

	/**
	 * Check if player has achievement.
	 * 
	 * @param type
	 *            the achievement.
	 */
	public boolean hasAchievement(Achievement type) {
		boolean found = false;
		for (String achievement : getAchievements()) {
			// The match ignores case, and the loop keeps scanning after a hit; the result is true
			// if any entry matches.
			if (achievement.equalsIgnoreCase(type.name().toLowerCase().trim())) {
				found = true;
			}
		}
		return found;
	}

	public String[] getAchievements() {
		// When the key is absent, an empty list is saved first, so the file gains an achievements
		// entry on first read.
		if (!getConfig().contains("achievements")) {
			YamlConfiguration config = getConfig();
			config.set("achievements", new ArrayList<String>());
			try {
				config.save(getDataFile());
			} catch (IOException ex) {
			}
		}
		// The list is read twice from disk, once for the array size and once for the copy.
		String[] achievements = new String[getConfig().getStringList("achievements").size()];
		int index = 0;
		for (String achievement : getConfig().getStringList("achievements")) {
			achievements[index] = achievement;
			index++;
		}
		return achievements;
	}

	/**
	 * Gets the client's protocol version.
	 *
	 * @return the protocol.
	 */
	@Override
	public int getProtocolVersion() {
		// When legacyVersion is false, the version comes from the cached 1_7 network manager.
		// Otherwise a fixed 47 is returned.
		if (!SpleggPlugin.legacyVersion) {
			return networkManager1_7.getVersion();
		}
		return 47;
	}

	/**
	 * Displays a title to the player.
	 * 
	 * @param title
	 *            title text.
	 * @param subtitle
	 *            subtitle text.
	 * @param fadeIn
	 *            fade in time.
	 * @param stay
	 *            time to stay.
	 * @param fadeOut
	 *            time to fade out.
	 */
    @Override
	public void showTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The timing packet is sent before the title and subtitle, so the new fade and stay times
        // apply to this title.
        TitleSender.sendTitleTimes(player, fadeIn, stay, fadeOut);
        // A backslash or quote in the text is escaped, so the JSON stays whole.
        TitleSender.sendTitle(player, "{\"text\":\"\",\"extra\":[{\"text\":\"" + title.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}");
        TitleSender.sendSubtitle(player, "{\"text\":\"\",\"extra\":[{\"text\":\"" + subtitle.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}");
    }

	@Override
	public int getHunger() {
		return player.getFoodLevel();
	}

	@Override
	public int getLevel() {
		return player.getLevel();
	}

	@Override
	public float getExp() {
		return player.getExp();
	}

	@Override
	public GameMode getGameMode() {
		return player.getGameMode();
	}

	@Override
	public Location getLocation() {
		return player.getLocation();
	}

	@Override
	public Collection<PotionEffect> getPotionEffects() {
		return player.getActivePotionEffects();
	}

	@Override
	public ItemStack[] getInventoryContents() {
		return this.player.getInventory().getContents();
	}

	@Override
	public ItemStack[] getArmorContents() {
		return this.player.getInventory().getArmorContents();
	}

	@Override
	public void setFoodLevel(int level) {
		player.setFoodLevel(level);
	}

	@Override
	public void setLevel(int level) {
		player.setLevel(level);
	}

	@Override
	public void setExp(float exp) {
		player.setExp(exp);
	}

	@Override
	public void setGameMode(GameMode gm) {
		player.setGameMode(gm);
	}

	@Override
	public void teleport(final Location location) {
		player.teleport(location);
	}

	@Override
	public void setPotionEffects(final Collection<PotionEffect> potions) {
		// Replaces the current effects, as join and removePlayer expect.
		for (PotionEffect effect : player.getActivePotionEffects()) {
			player.removePotionEffect(effect.getType());
		}
		player.addPotionEffects(potions);
	}

	@Override
	public void setInventoryContents(ItemStack[] item) {
		player.getInventory().setContents(item);
	}

	@Override
	public void setArmorContents(ItemStack[] item) {
		player.getInventory().setArmorContents(item);
	}

	@Override
	public Arena getArena() {
		// Returns null when the tracker does not list the player. isEliminated calls straight
		// through this, so it may only be called while the player is in a game.
		if (!isInGame()) {
			return null;
		}
		return ArenaManager.getInstance().getArena(ArenaPlayerTracker.getInstance().getArena(this));
	}

	@Override
	public boolean isEliminated() {
		return getArena().isEliminated(this);
	}

	@Override
	public void joinArena(String name) {
		// Being in a game is checked before the arena name is resolved, so a player already
		// playing gets that message even for a bad name.
		if (ArenaPlayerTracker.getInstance().isPlaying(this)) {
			sendMessage(Messages.format("general.prefix") + Messages.format("arena.alreadyPlaying"));
			return;
		} else if (!ArenaManager.getInstance().isArenaFolder(name)) {
			sendMessage(Messages.format("general.prefix") + Messages.format("arena.doesntExist", name));
			return;
		}
		Arena arena = ArenaManager.getInstance().getArena(name);
		arena.join(this);
	}

	@Override
	public PlayerInventory getInventory() {
		return player.getInventory();
	}

	@Override
	public void leaveArena() {
		if (!ArenaPlayerTracker.getInstance().isPlaying(this)) {
			sendMessage(Messages.format("general.prefix") + Messages.format("arena.notPlaying"));
			return;
		}
		// The arena name recorded by the tracker is turned back into the Arena object, and
		// removePlayer is called with true.
		Arena arena = ArenaManager.getInstance().getArena(ArenaPlayerTracker.getInstance().getArena(this));
		arena.removePlayer(this, true);
	}

	@Override
	public SpleggPlayer getSpleggPlayer() {
		return this;
	}

	@Override
	public ItemStack getItemInHand() {
		return player.getItemInHand();
	}

	@Override
	public <T extends Projectile> T launchProjectile(Class<? extends T> arg) {
		return player.launchProjectile(arg);
	}

	@Override
	public String getPermissionsName() {
		return SpleggPlugin.getInstance().getPermissionsName();
	}

	@Override
	public String getGroup() {
		// The plugin's permissions name is compared ignoring case against three names; any other
		// name, including an empty one, gives "Default".
		if (getPermissionsName().equalsIgnoreCase("PermissionsEx")) {
			return PermissionsExHelper.getGroup(this.player);
		} else if (getPermissionsName().equalsIgnoreCase("bPermissions")) {
			return BPermissionsHelper.getGroup(this.player);
		} else if (getPermissionsName().equalsIgnoreCase("GroupManager")) {
			return GroupManagerHelper.getGroup(this.player);
		} else {
			return "Default";
		}
	}

	@Override
	public void addItem(Material material) {
		// One item is added. Bukkit's addItem returns what did not fit, and that return value is
		// ignored here, so a full inventory receives nothing.
		this.getInventory().addItem(new ItemStack(material, 1));
	}

	@Override
	public void addNamedItem(Material material, String name) {
		final ItemStack item = new ItemStack(material, 1);
		// The meta is fetched, renamed and set back on the item, because changes to the fetched
		// meta do not reach the item until setItemMeta is called.
		final ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		this.getInventory().addItem(item);
	}

	/**
	 * Sets whether this player is bypassing, via the plugin.
	 * 
	 * @return boolean
	 */
	public boolean setBypassing(boolean b) {
		// The plugin's listing stands for the bypass state; the boolean returned is whatever
		// setListed gives back.
		return SpleggPlugin.getInstance().setListed(this, b);
	}

	/**
	 * Checks whether the plugin has this player listed.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isBypassing() {
		// Reads the same plugin listing that setBypassing writes.
		return SpleggPlugin.getInstance().isListed(this);
	}
}
