// Stand-in for CraftBukkit's CraftEntity (1.7.10): an entity of a CraftWorld with place, velocity, fire and metadata.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.CraftMetadatable;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class CraftEntity extends CraftMetadatable implements Entity {
    private final EntityType type;
    protected Location location;
    protected Vector velocity = new Vector();
    protected boolean dead;
    private int fireTicks;

    public CraftEntity(Location location, EntityType type) {
        this.location = location.clone();
        this.type = type;
    }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    @Override
    public Vector getVelocity() { return velocity.clone(); }

    @Override
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    /**
     * Always succeeds here, whereas CraftBukkit refuses to teleport an entity that is dead or
     * carries a passenger.
     */
    @Override
    public boolean teleport(Location to) {
        World from = getWorld();
        location = to.clone();
        if (from != to.getWorld()) ((CraftWorld) to.getWorld()).addEntity(this);
        return true;
    }

    // Entities of the same world, other than this one, within x, y and z blocks on each axis.
    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> list = new ArrayList<Entity>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                list.add(e);
            }
        }
        return list;
    }

    @Override
    public void setFireTicks(int ticks) { fireTicks = ticks; }

    @Override
    public void remove() { dead = true; }

    @Override
    public boolean isDead() { return dead; }

    @Override
    public EntityType getType() { return type; }

    // Stand-in: one server tick of this entity (CraftWorld.tick calls it).
    public void tick() {
        if (fireTicks > 0) fireTicks--;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "{" + location + "}"; }
}
