/*
 * Declares the settings the plugin reads: powerups, gun and gun groups, compass, titles,
 * scoreboard, chat, BungeeCord, economy, rewards and grace periods. Callers reach it through
 * SpleggPlugin.getSettings(). reloadAll replaces the object behind that getter with a new one, so
 * a caller that keeps a reference across a reload still holds the older instance. Powerup, effect,
 * MOTD and group settings take a free string name, while phase, limit and title settings take a
 * Slot.
 */
package com.welverex.splegg;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Settings view returned by SpleggPlugin.getSettings(), which onEnable backs with YamlSettings.
 * getConfig() exposes raw keys, as onEnable reads bungeecord.ping-server. The per-slot getters take
 * a Slot constant, so only the fourteen enum values can be asked for. getTitle takes two
 * slots.
 */
public interface SpleggConfig
{
  public abstract String getPowerupMaterial(String name);
  
  public abstract String getPowerupName(String name);
  
  public abstract List<String> getRewardCommands();
  
  public abstract String getGunName();
  
  public abstract String getMotd(String name);
  
  /**
   * getFadeIn, getStay and getFadeOut are three separate timings, each read per Slot.
   */
  public abstract int getFadeIn(Slot slot);
  
  public abstract String getTitle(Slot slot, Slot other);
  
  public abstract String getScoreboardTitle(Slot slot);
  
  public abstract String getBroadcastMessage(Slot slot);
  
  /**
   * The Slot constants for player limits are MIN_PLAYERS and MAX_PLAYERS.
   */
  public abstract int getPlayerLimit(Slot slot);
  
  public abstract int getStay(Slot slot);
  
  public abstract int getFadeOut(Slot slot);
  
  public abstract int getTime(Slot slot);
  
  public abstract List<String> getScoreboardLines(Slot slot);
  
  public abstract boolean isTitleEnabled(Slot slot);
  
  public abstract boolean isInstantLeave();
  
  public abstract boolean isHubAliasesEnabled();
  
  public abstract boolean isRandomArena();
  
  public abstract boolean isMotdEnabled();
  
  public abstract boolean isAfterGameWaitEnabled();
  
  public abstract boolean isEconomyEnabled();
  
  public abstract boolean isBlockBreakingAllowed();
  
  public abstract boolean canSendToHub();
  
  public abstract boolean isBungeeCord();
  
  public abstract boolean isChatEnabled();
  
  public abstract List<String> getRewardItems();
  
  public abstract boolean isBungeeMode();
  
  public abstract int getPowerupDuration(String name);
  
  public abstract String getGunMaterial();
  
  public abstract boolean isGracePeriodEnabled();
  
  public abstract boolean isScoreboardEnabled();
  
  public abstract String getBungeeArena();
  
  public abstract String getChatFormat();
  
  public abstract boolean arePowerupsEnabled();
  
  public abstract List<String> getBlockBreakingDisabled();
  
  public abstract boolean isEffectEnabled(String effect);
  
  public abstract List<String> getRandomArenas();
  
  public abstract boolean isPowerupEnabled(String powerup);
  
  public abstract int getAmplifier(String name);
  
  public abstract int getEggDelay();
  
  /**
   * The compass item is described by four separate values: material, name, amount and a data byte.
   */
  public abstract byte getCompassData();
  
  /**
   * getGunGroups returns the whole section, while this method reads the material of a single group
   * by its name.
   */
  public abstract String getGroupGunMaterial(String name);
  
  public abstract ConfigurationSection getGunGroups();
  
  public abstract double getMoneyReward();
  
  public abstract int getGracePeriod();
  
  public abstract int getTitleCountdown();
  
  public abstract String getHubServer();
  
  public abstract String getCompassName();
  
  public abstract String getCompassMaterial();
  
  public abstract int getCompassAmount();
  
  public abstract int getAfterGameWaitTime();
  
  public abstract SpleggPlugin getPlugin();
  
  public abstract YamlConfiguration getConfig();
}
