// Stand-in for CraftBukkit's CraftPlayer (1.7.10): a player kept in memory; what he receives is kept in received and printed.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventoryPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer extends CraftLivingEntity implements Player {
    public final List<String> received = new ArrayList<String>();
    private final String name;
    private final EntityPlayer handle;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
    private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
    private final Set<String> hidden = new HashSet<String>();
    private boolean allowFlight, flying;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int foodLevel = 20, level;
    private float exp;
    private Location compassTarget;
    private Scoreboard scoreboard;

    public CraftPlayer(String name, Location location) {
        super(location, EntityType.PLAYER);
        this.name = name;
        this.handle = new EntityPlayer(this);
    }

    public EntityPlayer getHandle() { return handle; }

    @Override
    public String getName() { return name; }

    @Override
    public String getDisplayName() { return name; }

    // The player's client shows the line: it is kept and printed.
    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + message);
    }

    // Stand-in: gives or takes a permission node, ahead of op status and the plug-ins' defaults.
    public void setPermission(String node, boolean value) { permissions.put(node.toLowerCase(), value); }

    @Override
    public boolean hasPermission(String node) {
        Boolean value = permissions.get(node.toLowerCase());
        if (value != null) return value;
        if (isOp()) return true;
        Server server = Bukkit.getServer();
        return server instanceof CraftServer && ((CraftServer) server).isDefaultPermission(node);
    }

    @Override
    public boolean isOp() { return ((CraftServer) Bukkit.getServer()).isOperator(name); }

    @Override
    public void setOp(boolean value) { ((CraftServer) Bukkit.getServer()).setOperator(name, value); }

    // A line starting with "/" runs as a command after PlayerCommandPreprocessEvent; any other
    // line is chat, sent to the event's recipients in the event's format.
    @Override
    public void chat(String msg) {
        Server server = Bukkit.getServer();
        if (msg.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, msg);
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) server.dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
            return;
        }
        Set<Player> recipients = new HashSet<Player>();
        for (Player p : server.getOnlinePlayers()) recipients.add(p);
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, this, msg, recipients);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
        for (Player p : event.getRecipients()) p.sendMessage(line);
        server.getConsoleSender().sendMessage(line);
    }

    @Override
    public void kickPlayer(String message) { ((CraftServer) Bukkit.getServer()).kick(this, message); }

    @Override
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // Only the location changes here, even for a target in another world, whereas CraftBukkit
        // also moves the player into the new world.
        location = event.getTo().clone();
        return true;
    }

    // Stand-in: marks the player dead or alive; the server's kill and respawn use it.
    public void setDead(boolean dead) { this.dead = dead; }

    // Stand-in: the player comes back at his world's spawn, healed and fed, without effects.
    public void respawn() {
        dead = false;
        health = getMaxHealth();
        foodLevel = 20;
        setFireTicks(0);
        clearPotionEffects();
        location = getWorld().getSpawnLocation();
    }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public ItemStack getItemInHand() { return inventory.getItemInHand(); }

    @Override
    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

    @Override
    public GameMode getGameMode() { return gameMode; }

    // As the server does, creative mode allows flight and the other modes take it away.
    @Override
    public void setGameMode(GameMode mode) {
        if (mode == null || mode == gameMode) return;
        gameMode = mode;
        setAllowFlight(mode == GameMode.CREATIVE);
    }

    @Override
    public void setCompassTarget(Location loc) { compassTarget = loc.clone(); }

    // Only on a channel the plug-in registered; the player is shown the channel and the UTF
    // strings the message starts with, read one after another.
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        Server server = Bukkit.getServer();
        if (server != null && !server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel `" + channel + "'.");
        }
        // The message is shown on any registered outgoing channel, whereas CraftBukkit sends the
        // bytes only on channels the player's client has registered.
        StringBuilder fields = new StringBuilder();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0) {
                String field = in.readUTF();
                fields.append(fields.length() == 0 ? "" : " ").append(field);
            }
        } catch (IOException e) {
        }
        sendMessage("plugin message " + channel + ": " + fields);
    }

    /**
     * Does nothing and adds nothing to received, whereas CraftBukkit sends the sound to the
     * player's client.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    /**
     * Does nothing here, whereas CraftBukkit resends the whole inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public void hidePlayer(Player player) {
        if (player != this) hidden.add(player.getName());
    }

    @Override
    public void showPlayer(Player player) { hidden.remove(player.getName()); }

    @Override
    public boolean canSee(Player player) { return !hidden.contains(player.getName()); }

    @Override
    public int getFoodLevel() { return foodLevel; }

    @Override
    public void setFoodLevel(int value) { foodLevel = value; }

    @Override
    public int getLevel() { return level; }

    @Override
    public void setLevel(int level) { this.level = level; }

    @Override
    public float getExp() { return exp; }

    @Override
    public void setExp(float exp) { this.exp = exp; }

    @Override
    public boolean getAllowFlight() { return allowFlight; }

    @Override
    public void setAllowFlight(boolean flight) {
        if (!flight) flying = false;
        allowFlight = flight;
    }

    @Override
    public boolean isFlying() { return flying; }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = value;
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard == null ? Bukkit.getScoreboardManager().getMainScoreboard() : scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        if (scoreboard == null) throw new IllegalArgumentException("Scoreboard cannot be null");
        this.scoreboard = scoreboard;
    }

    @Override
    public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
