/*
 * Serves the game's settings from config.yml in the plugin folder, which is loaded once into a
 * YamlConfiguration when the object is built. Getters then read that in-memory copy and never
 * re-read the file. Methods taking a Slot pick a key path by comparing the slot against a fixed
 * set, and return a hardcoded fallback for any other slot. Methods taking a name splice it into
 * the key path. Missing keys give Bukkit's usual results unless a default is passed: 0 for
 * numbers, false for booleans, null for strings and an empty list for lists.
 */
package com.welverex.splegg.config2;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.SpleggConfig;
import com.welverex.splegg.Slot;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlSettings implements SpleggConfig{

	private YamlConfiguration config;
	private SpleggPlugin plugin;
	
	public YamlSettings(SpleggPlugin plugin){
		// The path is the plugin folder plus config.yml, and this is the only place in the class
		// that loads it.
		this.config = YamlConfiguration.loadConfiguration(new File(plugin.getPluginFolder(), "config.yml"));
		this.plugin = plugin;
	}
	
	@Override
	public SpleggPlugin getPlugin() {
		return this.plugin;
	}


	@Override
	public YamlConfiguration getConfig() {
		return this.config;
	}

	@Override
	public int getPlayerLimit(Slot type) {
		// Only MIN_PLAYERS and MAX_PLAYERS read keys, with defaults of 6 and 24. Any other slot
		// gets 24, the same as the maximum's default.
		if(type == Slot.MIN_PLAYERS)
			return this.config.getInt("games.min-players", 6);
		if (type == Slot.MAX_PLAYERS)
			return this.config.getInt("games.max-players", 24);
		return 24;
	}

	@Override
	public int getTime(Slot type) {
		// INGAME, COUNTDOWN and LOBBY map to time-left-ingame, time-left-more and time-left-less,
		// with defaults of 600, 20 and 300.
		if(type == Slot.INGAME)
			return this.config.getInt("games.time-left-ingame", 600);
		else if(type == Slot.COUNTDOWN)
			return this.config.getInt("games.time-left-more", 20);
		else if(type == Slot.LOBBY)
			return this.config.getInt("games.time-left-less", 300);
		// -1 marks a slot with no timer key, which keeps it apart from a configured 0.
		return -1;
	}

	@Override
	public int getAfterGameWaitTime() {
		// No default here, so an absent key yields 0, which isAfterGameWaitEnabled reads as
		// disabled.
		return this.config.getInt("games.after-game-wait-time");
	}
	
	@Override
	public int getAmplifier(String powerup){
		// The powerup name is spliced in unchanged and case-sensitive, so "speed" reads
		// powerups.powerups.speed.amplifier. An unknown name yields 0.
		return this.config.getInt("powerups.powerups."+powerup+".amplifier");
	}
	
	@Override
	public int getPowerupDuration(String powerup){
		return this.config.getInt("powerups.powerups."+powerup+".duration");
	}
	
	@Override
	public int getCompassAmount() {
		return this.config.getInt("games.tracking-compass.amount");
	}

	@Override
	public int getTitleCountdown() {
		return this.config.getInt("games.titles.on-start.start-index");
	}

	@Override
	public int getGracePeriod() {
		return this.config.getInt("games.grace-period");
	}

	@Override
	public int getFadeIn(Slot type) {
		// The three title timing getters share one mapping: WIN, LEAVE, JOIN and START select
		// on-win, on-game-leave, on-game-join and on-start. Any other slot returns -1.
		if(type == Slot.WIN)
			return this.config.getInt("games.titles.on-win.fade-in");
		else if(type == Slot.LEAVE)
			return this.config.getInt("games.titles.on-game-leave.fade-in");
		else if(type == Slot.JOIN)
			return this.config.getInt("games.titles.on-game-join.fade-in");
		else if(type == Slot.START)
			return this.config.getInt("games.titles.on-start.fade-in");
		return -1;
	}

	@Override
	public int getStay(Slot type) {
		if(type == Slot.WIN)
			return this.config.getInt("games.titles.on-win.stay");
		else if(type == Slot.LEAVE)
			return this.config.getInt("games.titles.on-game-leave.stay");
		else if(type == Slot.JOIN)
			return this.config.getInt("games.titles.on-game-join.stay");
		else if(type == Slot.START)
			return this.config.getInt("games.titles.on-start.stay");
		return -1;
	}

	@Override
	public int getFadeOut(Slot type) {
		if(type == Slot.WIN)
			return this.config.getInt("games.titles.on-win.fade-out");
		else if(type == Slot.LEAVE)
			return this.config.getInt("games.titles.on-game-leave.fade-out");
		else if(type == Slot.JOIN)
			return this.config.getInt("games.titles.on-game-join.fade-out");
		else if(type == Slot.START)
			return this.config.getInt("games.titles.on-start.fade-out");
		return -1;
	}

	@Override
	public double getMoneyReward() {
		// Read as a double, so an amount such as 12.5 is kept whole. An absent key gives 0.0.
		return this.config.getDouble("games.winning.economy.money");
	}

	@Override
	public int getEggDelay() {
		return this.config.getInt("guns.delay");
	}

	@Override
	public boolean canSendToHub() {
		// Reads use-fallback-server under bungeecord, a separate key from the destination name
		// that getHubServer returns.
		return this.config.getBoolean("bungeecord.use-fallback-server");
	}

	@Override
	public boolean arePowerupsEnabled() {
		return this.config.getBoolean("powerups.use");
	}

	@Override
	public boolean isPowerupEnabled(String powerup) {
		return this.config.getBoolean("powerups.powerups."+powerup+".use");
	}

	@Override
	public boolean isBungeeMode() {
		// isBungeeMode, isInstantLeave and isRandomArena pass an explicit false default, which
		// matches what an absent boolean key already gives.
		return this.config.getBoolean("bungeecord.instant-join", false);
	}

	@Override
	public boolean isInstantLeave() {
		return this.config.getBoolean("bungeecord.instant-leave", false);
	}

	@Override
	public boolean isMotdEnabled() {
		return this.config.getBoolean("use-motd");
	}

	@Override
	public boolean isEconomyEnabled() {
		return this.config.getBoolean("games.winning.economy.use");
	}

	@Override
	public boolean isScoreboardEnabled() {
		return this.config.getBoolean("games.scoreboard.use");
	}
	
	@Override
	public boolean isEffectEnabled(String type) {
		// The type is appended after games.deaths., so each death effect is its own boolean flag
		// under that section.
		return this.config.getBoolean("games.deaths."+type);
	}


	@Override
	public boolean isGracePeriodEnabled() {
		// Any nonzero grace period, negative included, counts as enabled.
		if(this.getGracePeriod() != 0)
			return true;
		else return false;
	}

	@Override
	public boolean isAfterGameWaitEnabled() {
		// A negative wait time also counts as enabled, because only exactly 0 turns it off.
		if(this.getAfterGameWaitTime() != 0) return true;
		else return false;	
	}

	@Override
	public boolean isRandomArena() {
		return this.config.getBoolean("bungeecord.random-join", false);
	}

	@Override
	public boolean isChatEnabled() {
		return this.config.getBoolean("games.chat.use-splegg-chat");
	}

	@Override
	public boolean isTitleEnabled(Slot type) {
		// Each of the four title events has its own use flag. Any other slot falls through to
		// true, so its titles count as enabled.
		if (type == Slot.WIN)
			return this.config.getBoolean("games.titles.on-win.use");
		if (type == Slot.START)
			return this.config.getBoolean("games.titles.on-start.use");
		if (type == Slot.JOIN)
			return this.config.getBoolean("games.titles.on-game-join.use");
		if (type == Slot.LEAVE)
			return this.config.getBoolean("games.titles.on-game-leave.use");
		return true;
	}

	@Override
	public boolean isBungeeCord() {
		return this.config.getBoolean("bungeecord.bungee-network");

	}

	@Override
	public boolean isHubAliasesEnabled() {
		return this.config.getBoolean("bungeecord.hub-command");
	}

	@Override
	public boolean isBlockBreakingAllowed() {
		return this.config.getBoolean("games.allow-block-breaking");
	}
	
	@Override
	public String getBungeeArena() {
		return this.config.getString("bungeecord.arena-name");
	}

	@Override
	public String getHubServer() {
		return this.config.getString("bungeecord.destination");
	}

	@Override
	public String getScoreboardTitle(Slot type) {
		// Configured names have & colour codes translated, so "&aLobby" becomes a green "Lobby".
		// Slots other than COUNTDOWN, INGAME and LOBBY get a fixed red error title.
		if (type == Slot.COUNTDOWN)
			return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.scoreboard.name.countdown"));
		if (type == Slot.INGAME)
			return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.scoreboard.name.in-game"));
		if (type == Slot.LOBBY)
			return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.scoreboard.name.in-lobby"));
		return ChatColor.translateAlternateColorCodes('&',"&cError loading scoreboard");
	}
	
	@Override
	public String getMotd(String path){
		// The path is lowercased before lookup, so "InGame" reads motd.ingame. The fallback MotD
		// is returned raw, with its & codes untranslated and a line break between its two lines.
		return this.config.getString("motd."+path.toLowerCase(), "&a&lMotD\n&d&lTest");
	}

	@Override
	public String getBroadcastMessage(Slot type) {
		if (type == Slot.JOIN)
			return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.join-message"));
		if (type == Slot.LEAVE)
			return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.quit-message"));
		// Any slot other than JOIN or LEAVE gets this fixed join-style template. Its braced
		// placeholders are left for the caller to fill.
		return ChatColor.translateAlternateColorCodes('&',"{prefix} &c{displayname} &ejoined the game. (&7{amount}/{max}&e)");
	}

	@Override
	public String getChatFormat() {
		// Unlike the other message getters, the format comes back without & colour translation.
		return this.config.getString("games.chat.format");
	}

	@Override
	public String getGunName() {
		return ChatColor.translateAlternateColorCodes('&',this.config.getString("guns.name"));
	}	
	
	@Override
	public String getTitle(Slot type,Slot title) {
		// The title argument picks the TITLE or SUBTITLE key and the type argument picks the event
		// section. Any other combination, including an unmatched type, ends at null.
		if (title == Slot.TITLE) {
			if(type == Slot.JOIN)
				return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.titles.on-game-join.title"));
			else if(type == Slot.LEAVE)
				return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.titles.on-game-leave.title"));
			else if(type == Slot.START)
				return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.titles.on-start.title"));
			else if (type == Slot.WIN)
				return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.titles.on-win.title"));
		} else if(title == Slot.SUBTITLE) {
			if(type == Slot.JOIN)
				return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.titles.on-game-join.subtitle"));
			else if(type == Slot.LEAVE)
				return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.titles.on-game-leave.subtitle"));
			else if(type == Slot.START)
				return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.titles.on-start.subtitle"));
			else if (type == Slot.WIN)
				return ChatColor.translateAlternateColorCodes('&',this.config.getString("games.titles.on-win.subtitle"));
		}
		return null;
	}
	
	@Override
	public String getPowerupMaterial(String powerup){
		return this.config.getString("powerups.powerups."+powerup+".item.type");
	}
	
	@Override
	public String getPowerupName(String powerup){
		return this.config.getString("powerups.powerups."+powerup+".item.name");
	}

	@Override
	public String getGunMaterial() {
		return this.config.getString("guns.types.default");
	}

	@Override
	public String getCompassName() {
		return this.config.getString("games.tracking-compass.name");
	}

	@Override
	public String getCompassMaterial() {
		return this.config.getString("games.tracking-compass.type");
	}	
	
	@Override
	public String getGroupGunMaterial(String group) {
		// A null group falls back to the default gun material. A named group is lowercased, so
		// "VIP" reads guns.types.groups.vip, and a group missing from the config gives null rather
		// than the default.
		if(group == null) return this.getGunMaterial();
		return this.config.getString("guns.types.groups."+group.toLowerCase());
	}

	@Override
	public ConfigurationSection getGunGroups() {
		// Returns the live groups section, or null when guns.types.groups is absent.
		return this.config.getConfigurationSection("guns.types.groups");
	}

	@Override
	public List<String> getScoreboardLines(Slot type) {
		if (type == Slot.INGAME)
			return this.config.getStringList("games.scoreboard.scoreboard-contents-ingame");
		if (type == Slot.LOBBY)
			return this.config.getStringList("games.scoreboard.scoreboard-contents-in-lobby");
		// Only INGAME and LOBBY have configured lines. Other slots get this four-line red
		// placeholder, whose list from Arrays.asList is fixed-size.
		return Arrays.asList("§cError whilst","§cloading the", "§cscoreboard", "§cconents");
	}

	@Override
	public List<String> getRandomArenas() {
		return this.config.getStringList("bungeecord.random-arenas");
	}
	
	@Override
	public List<String> getBlockBreakingDisabled(){
		return this.config.getStringList("games.disable-block-breaking");
	}

	@Override
	public List<String> getRewardCommands() {
		return this.config.getStringList("games.winning.commands");
	}
	
	@Override
	public List<String> getRewardItems() {
		return this.config.getStringList("games.winning.items");
	}

	@Override
	public byte getCompassData() {
		// The int is narrowed to a byte, which keeps its low 8 bits: 15 stays 15, but 300 becomes
		// 44 and 200 becomes -56.
		return ((byte)this.config.getInt("games.tracking-compass.data"));
	}
	
}
