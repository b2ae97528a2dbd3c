// Stand-in for Bukkit's org.bukkit.block.Block (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {
    World getWorld();

    Location getLocation();

    Block getRelative(BlockFace face);

    Material getType();

    int getTypeId();

    byte getData();

    void setType(Material type);

    boolean setTypeId(int type);

    void setData(byte data);

    boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

    BlockState getState();
}
