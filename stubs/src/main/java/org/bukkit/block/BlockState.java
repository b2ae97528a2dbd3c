// Stand-in for Bukkit's org.bukkit.block.BlockState (1.7.10 API): a snapshot of a block, written back by update().
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Block getBlock();

    Material getType();

    boolean update();

    boolean update(boolean force);
}
