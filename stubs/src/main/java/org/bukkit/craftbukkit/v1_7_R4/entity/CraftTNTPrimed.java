// Stand-in for CraftBukkit's CraftTNTPrimed (1.7.10): lit TNT that explodes when its fuse ends.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityExplodeEvent;

public class CraftTNTPrimed extends CraftEntity implements TNTPrimed {
    private int fuseTicks = 80;
    private final float yield = 4;

    public CraftTNTPrimed(Location location) {
        super(location, EntityType.PRIMED_TNT);
    }

    @Override
    public void setFuseTicks(int fuseTicks) { this.fuseTicks = fuseTicks; }

    @Override
    public void tick() {
        super.tick();
        if (fuseTicks-- <= 0) explode();
    }

    // The blocks that are not air with their centres within three quarters of the yield become
    // air, unless a listener cancels the EntityExplodeEvent; listeners may change the list.
    private void explode() {
        remove();
        double radius = yield * 0.75;
        int r = (int) Math.ceil(radius);
        List<Block> blocks = new ArrayList<Block>();
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    Block b = getWorld().getBlockAt(location.getBlockX() + x, location.getBlockY() + y, location.getBlockZ() + z);
                    Location c = b.getLocation().add(0.5, 0.5, 0.5);
                    if (b.getType() != Material.AIR && c.distance(location) <= radius) blocks.add(b);
                }
            }
        }
        EntityExplodeEvent event = new EntityExplodeEvent(this, getLocation(), blocks, yield);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        for (Block b : event.blockList()) b.setType(Material.AIR);
    }
}
