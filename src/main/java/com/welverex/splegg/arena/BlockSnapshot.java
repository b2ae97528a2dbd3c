/*
 * Records a block's location, material and data byte so that rollback can later set the block back
 * to that state.
 */
package com.welverex.splegg.arena;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockSnapshot implements Cloneable {
    private Location location;
    private Material material;
    private byte data;

    public BlockSnapshot(Location location, Material material, byte data) {
        this.location = location;
        this.material = material;
        this.data = data;
    }

    /**
     * @return the material
     */
    public Material getMaterial() {
        return material;
    }

    /**
     * @return the data
     */
    public byte getData() {
        return data;
    }

    /**
     * @return the location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Rolls back the current snapshot
     */
    @SuppressWarnings("deprecation")
    public void rollback() {
        // Writes the stored material's numeric id and data byte with physics applied (the true
        // argument), so neighbouring blocks react to the change.
        getLocation().getBlock().setTypeIdAndData(getMaterial().getId(), data, true);
    }
}
