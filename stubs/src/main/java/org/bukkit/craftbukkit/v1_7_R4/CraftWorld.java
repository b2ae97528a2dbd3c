// Stand-in for CraftBukkit's CraftWorld (1.7.10): a world of blocks kept in memory (air unless set) and its entities, moved on by tick().
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.block.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEgg;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftItem;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftLightningStrike;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftTNTPrimed;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
    private final String name;
    /**
     * Unset blocks are air here, whereas CraftBukkit's worlds generate and load their terrain.
     */
    private final Map<Long, CraftBlock.Stored> blocks = new HashMap<Long, CraftBlock.Stored>();
    private final List<CraftEntity> entities = new ArrayList<CraftEntity>();
    private final Location spawn;

    public CraftWorld(String name) {
        this.name = name;
        // The spawn is fixed here, whereas CraftBukkit reads it from the world's data.
        this.spawn = new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public String getName() { return name; }

    // What is kept for one block position, or null for a plain air block when create is false.
    public CraftBlock.Stored stored(int x, int y, int z, boolean create) {
        long key = ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | ((long) y & 0xFFF);
        CraftBlock.Stored s = blocks.get(key);
        if (s == null && create) blocks.put(key, s = new CraftBlock.Stored());
        return s;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Location getSpawnLocation() { return spawn.clone(); }

    @Override
    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<Entity>();
        for (CraftEntity e : entities) {
            if (!e.isDead() && e.getWorld() == this) list.add(e);
        }
        list.addAll(getPlayers());
        return list;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<Player>();
        if (Bukkit.getServer() == null) return list;
        for (Player p : Bukkit.getServer().getOnlinePlayers()) {
            if (p.getWorld() == this) list.add(p);
        }
        return list;
    }

    // Stand-in: puts an entity made elsewhere (a thrown egg, a teleported entity) into this world.
    public <T extends CraftEntity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException {
        if (TNTPrimed.class.isAssignableFrom(clazz)) return (T) addEntity(new CraftTNTPrimed(location));
        if (Egg.class.isAssignableFrom(clazz)) return (T) addEntity(new CraftEgg(location, null));
        // Only primed TNT and eggs spawn here, whereas CraftBukkit's spawn accepts most entity
        // classes.
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        // Only these four types spawn here, whereas CraftBukkit spawns most entity types.
        switch (type) {
            case PRIMED_TNT: return spawn(location, TNTPrimed.class);
            case EGG: return spawn(location, Egg.class);
            case LIGHTNING: return strikeLightning(location);
            case CHICKEN: return addEntity(new CraftEntity(location, type));
            default: throw new IllegalArgumentException("Cannot spawn an entity for " + type);
        }
    }

    // The item is in the world unless a listener cancels its ItemSpawnEvent or removes it.
    @Override
    public Item dropItem(Location location, ItemStack item) {
        CraftItem entity = new CraftItem(location, item.clone());
        ItemSpawnEvent event = new ItemSpawnEvent(entity, location);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) entity.remove();
        if (!entity.isDead()) addEntity(entity);
        return entity;
    }

    @Override
    public LightningStrike strikeLightning(Location location) {
        return addEntity(new CraftLightningStrike(location));
    }

    // Stand-in: one server tick: each entity of this world moves on, and each player's effects wear off.
    public void tick() {
        for (CraftEntity e : new ArrayList<CraftEntity>(entities)) {
            if (!e.isDead() && e.getWorld() == this) e.tick();
        }
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).isDead() || entities.get(i).getWorld() != this) entities.remove(i);
        }
        for (Player p : getPlayers()) {
            if (p instanceof CraftPlayer) ((CraftPlayer) p).tick();
        }
    }

    @Override
    public String toString() { return "CraftWorld{name=" + name + "}"; }
}
