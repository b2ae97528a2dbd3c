// Stand-in for Bukkit's org.bukkit.entity.Entity (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable {
    Location getLocation();

    World getWorld();

    Vector getVelocity();

    void setVelocity(Vector velocity);

    boolean teleport(Location location);

    List<Entity> getNearbyEntities(double x, double y, double z);


    void setFireTicks(int ticks);

    void remove();

    boolean isDead();

    EntityType getType();
}
