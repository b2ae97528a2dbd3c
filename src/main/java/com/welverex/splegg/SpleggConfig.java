package com.welverex.splegg;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Settings view returned by SpleggPlugin.getSettings(), which onEnable backs with YamlSettings.
 * getYaml() exposes raw keys, as onEnable reads bungeecord.ping-server. The per-slot getters take
 * a Slot constant, so only the fourteen enum values can be asked for. getEggTypeFor takes two
 * slots.
 */
public abstract interface SpleggConfig
{
  public abstract String getTitle(String name);
  
  public abstract String getSubtitle(String name);
  
  public abstract List<String> getSpawnTitles();
  
  public abstract String getKitName();
  
  public abstract String getPrefix(String name);
  
  public abstract int getSlotKills(Slot slot);
  
  public abstract String getEggTypeFor(Slot slot, Slot other);
  
  public abstract String getSlotName(Slot slot);
  
  public abstract String getSlotColor(Slot slot);
  
  public abstract int getSlotScore(Slot slot);
  
  public abstract int getSlotDeaths(Slot slot);
  
  public abstract int getSlotCost(Slot slot);
  
  public abstract int getSlotSpawnX(Slot slot);
  
  public abstract List<String> getSlotItems(Slot slot);
  
  public abstract boolean isSlotOpen(Slot slot);
  
  public abstract boolean isAllowArmor();
  
  public abstract boolean isDoubleJump();
  
  public abstract boolean isAllowCrouch();
  
  public abstract boolean isGlowing();
  
  public abstract boolean isFireTrail();
  
  public abstract boolean isNameTagHidden();
  
  public abstract boolean isOpOnly();
  
  public abstract boolean isTntEnabled();
  
  public abstract boolean isEggRefill();
  
  public abstract boolean isBroadcastStart();
  
  public abstract List<String> getRewards();
  
  public abstract boolean isAwardEnabled();
  
  public abstract int getRewardAmount(String name);
  
  public abstract String getCommandName();
  
  public abstract boolean hasAutoStart();
  
  public abstract boolean isEnabled();
  
  public abstract String getHeader();
  
  public abstract String getFooter();
  
  public abstract boolean isWorldLimited();
  
  public abstract List<String> getBlockedCommands();
  
  public abstract boolean isCommandEnabled(String command);
  
  public abstract List<String> getWorlds();
  
  public abstract boolean isWorldEnabled(String world);
  
  public abstract int getMessageDelay(String name);
  
  public abstract double getRadius();
  
  public abstract byte getSoundId();
  
  public abstract String getPrefixFor(String name);
  
  public abstract ConfigurationSection getRawSection();
  
  public abstract double getSpeedMultiplier();
  
  public abstract int getRoundLength();
  
  public abstract int getCountdownTime();
  
  public abstract String getLobbyName();
  
  public abstract String getWorldName();
  
  public abstract String getMapName();
  
  public abstract int getPointsToWin();
  
  public abstract int getMinPlayers();
  
  public abstract SpleggPlugin getPlugin();
  
  public abstract YamlConfiguration getYaml();
}
