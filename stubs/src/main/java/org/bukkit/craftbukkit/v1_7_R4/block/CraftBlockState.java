// Stand-in for CraftBukkit's CraftBlockState (1.7.10): a block's type and data taken when made, written back by update().
package org.bukkit.craftbukkit.v1_7_R4.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class CraftBlockState implements BlockState {
    protected final CraftBlock block;
    private final Material type;
    private final byte data;

    public CraftBlockState(CraftBlock block) {
        this.block = block;
        this.type = block.getType();
        this.data = block.getData();
    }

    @Override
    public Block getBlock() { return block; }

    @Override
    public Material getType() { return type; }

    @Override
    public boolean update() { return update(false); }

    // Without force, nothing is written when the block has become another type meanwhile.
    @Override
    public boolean update(boolean force) {
        if (block.getType() != type) {
            if (!force) return false;
            block.setTypeIdAndData(type.getId(), data, true);
        }
        block.setData(data);
        return true;
    }
}
