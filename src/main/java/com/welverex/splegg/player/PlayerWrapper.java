/*
 * Declares, as an abstract Cloneable base, every operation the plugin performs on a participant:
 * messaging and permissions, health, hunger, level and experience, inventory and armor, potion
 * effects, location and game mode, scoreboards and titles, points and game records, and arena
 * membership. It also exposes public handles to the Bukkit player and to the version-bound server
 * objects (entity, craft wrapper, connection, network manager). No field is assigned and no method
 * is implemented here, so every behavior and the filling of those handles come from a subclass.
 */
package com.welverex.splegg.player;

import com.welverex.splegg.arena.Arena;
import com.welverex.splegg.config2.SpleggPlayer;

import java.io.File;
import java.util.Collection;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.NetworkManager;
import net.minecraft.server.v1_7_R4.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public abstract class PlayerWrapper implements Cloneable {

    /**
     * Nothing in this class assigns these public fields. The getters for player, entity player and
     * craft player are declared separately, so whether field and getter agree is up to the
     * subclass.
     */
    public Player player;
    public EntityPlayer entityPlayer;
    public CraftPlayer craftPlayer;
    public PlayerConnection connection;
    public NetworkManager networkManager;

    public abstract Player getPlayer();
    public abstract EntityPlayer getEntityPlayer();
    public abstract CraftPlayer getCraftPlayer();

    public abstract YamlConfiguration getConfig();
    public abstract File getDataFile();

    /**
     * Point changes are plain ints with no bound set here; getPoints reads the result back.
     */
    public abstract void givePoints(int i);

    public abstract void takePoints(int i);

    public abstract String getName();

    public abstract String getHealthText();

    public abstract void sendMessage(String str);

    public abstract boolean hasPermission(String permission);

    public abstract boolean isInGame();

    public abstract double getHealth();

    /**
     * Paired with getHealth, but both are abstract, so how the two doubles relate is set only by
     * the subclass.
     */
    public abstract double getWholeHealth();

    public abstract void setScoreboard(Scoreboard scoreboard);

    /**
     * Takes an int while getHealth returns a double, so callers passing a read value back must
     * narrow it themselves.
     */
    public abstract void setHealth(int i);

    public abstract void resetScoreboard();

    public abstract int getProtocolVersion();

    public abstract void showTitle(String title, String subTitle, int fadeInTime, int stayTime, int fadeOutTime);

    public abstract int getHunger();

    public abstract int getLevel();

    public abstract int getPoints();

    public abstract void recordGame(boolean b);

    public abstract float getExp();

    public abstract GameMode getGameMode();

    public abstract Location getLocation();

    public abstract Collection<PotionEffect> getPotionEffects();

    public abstract ItemStack[] getInventoryContents();

    public abstract ItemStack[] getArmorContents();

    public abstract void setFoodLevel(int foodLevel);

    public abstract void setLevel(int level);

    public abstract void setExp(float exp);

    public abstract void setGameMode(GameMode gameMode);

    public abstract void teleport(Location location);

    public abstract void setPotionEffects(Collection<PotionEffect> potionEffects);

    public abstract void setInventoryContents(ItemStack[] itemStacks);

    public abstract void setArmorContents(ItemStack[] itemStacks);

    public abstract Arena getArena();

    /**
     * isInGame and isEliminated are declared independently; no relation between them is
     * defined here.
     */
    public abstract boolean isEliminated();

    public abstract void joinArena(String str);

    public abstract void leaveArena();

    public abstract PlayerInventory getInventory();

    public abstract ItemStack getItemInHand();

    public abstract String getPermissionsName();

    public abstract String getGroup();

    public abstract void addItem(Material material);

    public abstract void addNamedItem(Material material, String name);

    public abstract boolean isBypassing();

    /**
     * The return type T is fixed by the class the caller passes, so no cast is needed at the call
     * site.
     */
    public abstract <T extends Projectile> T launchProjectile(Class<? extends T> type);

    public abstract SpleggPlayer getSpleggPlayer();

    public abstract void addPotionEffect(PotionEffectType type, int duration, int amplifier);
}
