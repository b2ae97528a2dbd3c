// Stand-in for CraftBukkit's CraftBlock (1.7.10): a view of one position of a CraftWorld; type, data, sign text and metadata live in the world.
package org.bukkit.craftbukkit.v1_7_R4.block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_7_R4.CraftMetadatable;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftBlock implements Block {
    // What a CraftWorld keeps for a position that is not plain air.
    public static class Stored extends CraftMetadatable {
        Material type = Material.AIR;
        byte data;
        String[] lines;
    }

    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private Stored stored(boolean create) { return world.stored(x, y, z, create); }

    @Override
    public World getWorld() { return world; }
    @Override
    public Location getLocation() { return new Location(world, x, y, z); }

    @Override
    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public Material getType() {
        Stored s = stored(false);
        return s == null ? Material.AIR : s.type;
    }

    @Override
    public int getTypeId() { return getType().getId(); }

    @Override
    public byte getData() {
        Stored s = stored(false);
        return s == null ? 0 : s.data;
    }

    @Override
    public void setType(Material type) { setTypeId(type.getId()); }

    @Override
    public boolean setTypeId(int type) { return setTypeIdAndData(type, getData(), true); }

    /**
     * The block's stored data changes without any block update here, whereas CraftBukkit's setData
     * applies physics to the neighbouring blocks.
     */
    @Override
    public void setData(byte data) { stored(true).data = data; }

    // An unknown id gives air. A sign gets empty lines; any other type loses the sign's text.
    @Override
    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        // The applyPhysics flag is ignored here, whereas in CraftBukkit a true flag makes the
        // neighbouring blocks update.
        Material m = Material.getMaterial(type);
        Stored s = stored(true);
        s.type = m == null || !m.isBlock() ? Material.AIR : m;
        s.data = data;
        s.lines = isSign(s.type) ? (s.lines == null ? new String[] { "", "", "", "" } : s.lines) : null;
        return true;
    }

    static boolean isSign(Material m) { return m == Material.SIGN_POST || m == Material.WALL_SIGN; }

    String[] lines() {
        Stored s = stored(false);
        return s == null || s.lines == null ? null : s.lines.clone();
    }

    void setLines(String[] lines) {
        Stored s = stored(true);
        if (isSign(s.type)) s.lines = lines.clone();
    }

    @Override
    public BlockState getState() {
        // Only signs get their own state here; CraftBukkit also returns chest, furnace, dispenser
        // and other tile-entity states.
        return isSign(getType()) ? new CraftSign(this) : new CraftBlockState(this);
    }

    @Override
    public void setMetadata(String key, MetadataValue value) { stored(true).setMetadata(key, value); }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        Stored s = stored(false);
        return s == null ? new ArrayList<MetadataValue>() : s.getMetadata(key);
    }

    @Override
    public boolean hasMetadata(String key) {
        Stored s = stored(false);
        return s != null && s.hasMetadata(key);
    }

    @Override
    public void removeMetadata(String key, Plugin owningPlugin) {
        Stored s = stored(false);
        if (s != null) s.removeMetadata(key, owningPlugin);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftBlock)) return false;
        CraftBlock b = (CraftBlock) o;
        return b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() { return ((y << 24) ^ (x << 12) ^ z) + world.hashCode(); }

    @Override
    public String toString() { return "CraftBlock{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + ",data=" + getData() + "}"; }
}
