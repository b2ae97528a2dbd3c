// Stand-in for what a player's client makes CraftBukkit 1.7.10 do (clicks, moves, damage, blocks, signs, slots, drops, weather, ping).
package org.bukkit.craftbukkit.v1_7_R4;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;

public final class PlayerActions {
    private static final Map<Player, ItemStack> cursors = new WeakHashMap<Player, ItemStack>();
    private static final Map<World, Boolean> storms = new WeakHashMap<World, Boolean>();

    private PlayerActions() {
    }

    private static <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    // A left or right click on a block, or on air when block is null, with the item in hand. A right click with
    // an egg throws one, as the client's use of the item does, unless the event denies the item's use.
    public static PlayerInteractEvent interact(Player player, Action action, Block block) {
        ItemStack item = player.getItemInHand();
        if (item != null && item.getType() == Material.AIR) item = null;
        PlayerInteractEvent event = call(new PlayerInteractEvent(player, action, item, block, block == null ? null : BlockFace.UP));
        boolean right = action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK;
        if (right && item != null && item.getType() == Material.EGG && event.useItemInHand() != Event.Result.DENY) {
            player.launchProjectile(Egg.class);
            if (player.getGameMode() != GameMode.CREATIVE) take(player, item);
        }
        return event;
    }

    private static void take(Player player, ItemStack item) {
        if (item.getAmount() > 1) item.setAmount(item.getAmount() - 1);
        else player.setItemInHand(null);
    }

    // A living player's client stands at the new place when the server hears of it: a cancelled move puts him
    // back, a changed destination moves him there, and a listener's teleport during the event stays.
    public static boolean move(Player player, Location to) {
        if (player.isDead()) return false;
        Location from = player.getLocation();
        setLocation(player, to);
        PlayerMoveEvent event = call(new PlayerMoveEvent(player, from, to.clone()));
        if (player.getLocation().equals(to)) setLocation(player, event.isCancelled() ? from : event.getTo());
        return !event.isCancelled();
    }

    // The player turns his head where he stands.
    public static boolean look(Player player, float yaw, float pitch) {
        Location to = player.getLocation();
        to.setYaw(yaw);
        to.setPitch(pitch);
        return move(player, to);
    }

    private static void setLocation(Entity entity, Location location) {
        try {
            Field field = CraftEntity.class.getDeclaredField("location");
            field.setAccessible(true);
            field.set(entity, location.clone());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Health goes down by the event's damage unless a listener cancels it; a player left with none dies.
    public static boolean damage(Entity entity, DamageCause cause, double amount) {
        if (entity.isDead()) return false;
        EntityDamageEvent event = call(new EntityDamageEvent(entity, cause, amount));
        if (event.isCancelled()) return false;
        if (entity instanceof Damageable) {
            Damageable damageable = (Damageable) entity;
            double health = Math.max(0, damageable.getHealth() - event.getDamage());
            damageable.setHealth(health);
            if (health == 0 && entity instanceof Player) ((CraftServer) Bukkit.getServer()).kill((Player) entity);
        }
        return true;
    }

    // As CraftBukkit, the block is already placed when BlockPlaceEvent fires, and put back when it is cancelled.
    // A placed block of the held item's type uses one up, except in creative mode.
    public static boolean place(Player player, Block block, Material type) {
        if (!type.isBlock()) throw new IllegalArgumentException(type + " is not a block");
        BlockState replaced = block.getState();
        block.setTypeIdAndData(type.getId(), (byte) 0, true);
        ItemStack hand = player.getItemInHand();
        BlockPlaceEvent event = call(new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), hand, player, true));
        if (event.isCancelled()) {
            replaced.update(true);
            return false;
        }
        if (hand != null && hand.getType() == type && player.getGameMode() != GameMode.CREATIVE) take(player, hand);
        return true;
    }

    public static boolean breakBlock(Player player, Block block) {
        if (call(new BlockBreakEvent(block, player)).isCancelled()) return false;
        block.setType(Material.AIR);
        return true;
    }

    // The player writes a sign at the block (a sign post when it is no sign yet); the lines kept are the event's.
    public static boolean sign(Player player, Block block, String[] lines) {
        if (block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN) block.setType(Material.SIGN_POST);
        String[] text = new String[4];
        for (int i = 0; i < 4; i++) text[i] = lines != null && i < lines.length && lines[i] != null ? lines[i] : "";
        SignChangeEvent event = call(new SignChangeEvent(block, player, text));
        if (event.isCancelled()) return false;
        Sign sign = (Sign) block.getState();
        for (int i = 0; i < 4; i++) sign.setLine(i, event.getLine(i));
        return sign.update();
    }

    // A left click on a slot of the player's inventory: unless cancelled, the slot and the cursor swap their stacks.
    public static boolean click(Player player, int slot) {
        ItemStack current = player.getInventory().getItem(slot);
        if (call(new InventoryClickEvent(player, slot, current)).isCancelled()) return false;
        player.getInventory().setItem(slot, cursors.remove(player));
        if (current != null) cursors.put(player, current);
        return true;
    }

    public static ItemStack getCursor(Player player) {
        return cursors.get(player);
    }

    // The player throws the stack in his hand out of his eyes.
    public static Item drop(Player player) {
        ItemStack hand = player.getItemInHand();
        if (hand == null || hand.getType() == Material.AIR) return null;
        player.setItemInHand(null);
        return drop(player.getWorld(), player.getEyeLocation(), hand);
    }

    public static Item drop(World world, Location location, ItemStack item) {
        return world.dropItem(location, item);
    }

    // Rain starts or stops unless WeatherChangeEvent is cancelled; nothing happens when the weather is already so.
    public static boolean weather(World world, boolean rain) {
        if (isRaining(world) == rain || call(new WeatherChangeEvent(world, rain)).isCancelled()) return false;
        storms.put(world, rain);
        return true;
    }

    public static boolean isRaining(World world) {
        return Boolean.TRUE.equals(storms.get(world));
    }

    // What a client's server list shows: the MOTD after ServerListPingEvent.
    public static String ping() {
        int online = Bukkit.getOnlinePlayers().length;
        return call(new ServerListPingEvent(InetAddress.getLoopbackAddress(), Bukkit.getServer().getMotd(), online, Bukkit.getServer().getMaxPlayers())).getMotd();
    }
}
