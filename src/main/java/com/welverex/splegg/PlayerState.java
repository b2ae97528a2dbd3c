/*
 * Holds a snapshot of one player's state: location, game mode, flight, health, hunger, level,
 * experience, potion effects, inventory and armor. Every value is taken once, in the constructor,
 * from a PlayerWrapper. There are no setters, and each getter hands back the value it stored.
 */
package com.welverex.splegg;

import com.welverex.splegg.player.PlayerWrapper;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class PlayerState implements Cloneable {
  private Collection<PotionEffect> potionEffects;
  private ItemStack[] inventoryContents;
  private ItemStack[] armorContents;
  private Location location;
  private int level;
  private int foodLevel;
  private GameMode gameMode;
  private boolean flying;
  private boolean allowFlight;
  private double health;
  private float exp;

  /**
   * Primitive fields keep their values from this moment, so later changes to the player do not
   * reach them. Flight and allowed flight are read from the wrapper's player field directly, and
   * the other values come from wrapper methods.
   */
  public PlayerState(PlayerWrapper player) {
    this.level = player.getLevel();
    this.foodLevel = player.getHunger();
    this.health = player.getWholeHealth();
    this.exp = player.getExp();
    this.gameMode = player.getGameMode();
    this.potionEffects = player.getPotionEffects();
    this.inventoryContents = player.getInventoryContents();
    this.armorContents = player.getArmorContents();
    this.location = player.getLocation();
    this.flying = player.player.isFlying();
    this.allowFlight = player.player.getAllowFlight();
  }

  public int getFoodLevel() {
    return this.foodLevel;
  }

  public int getLevel() {
    return this.level;
  }

  public double getHealth() {
    return this.health;
  }

  public float getExp() {
    return this.exp;
  }

  public GameMode getGameMode() {
    return this.gameMode;
  }

  public Collection<PotionEffect> getPotionEffects() {
    return this.potionEffects;
  }

  /**
   * The stored array itself is returned, not a copy made here, so a caller that changes it also
   * changes this snapshot.
   */
  public ItemStack[] getArmorContents() {
    return this.armorContents;
  }

  public ItemStack[] getInventoryContents() {
    return this.inventoryContents;
  }

  public Location getLocation() {
    return this.location;
  }

  public boolean isFlying() {
    return this.flying;
  }

  public boolean isFlightAllowed() {
    return this.allowFlight;
  }
}
