// Stand-in for Bukkit's org.bukkit.event.block.BlockEvent (1.7.10 API).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class BlockEvent extends Event {
    protected Block block;

    public BlockEvent(Block theBlock) {
        this.block = theBlock;
    }

    public final Block getBlock() {
        return block;
    }

    /**
     * Bukkit's BlockEvent has no getHandlerList of its own.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
