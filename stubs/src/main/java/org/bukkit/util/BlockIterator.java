// Stand-in for Bukkit's org.bukkit.util.BlockIterator (1.7.10 API): the blocks a ray passes through, in order.
package org.bukkit.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A maxDistance of 0 ends the walk after the start block here, whereas in Bukkit 0 means no
 * distance limit.
 */
public class BlockIterator implements Iterator<Block> {
    private final World world;
    private final double maxDistance;
    private final int[] pos = new int[3];
    private final int[] step = new int[3];
    private final double[] tMax = new double[3];
    private final double[] tDelta = new double[3];
    private boolean first = true;
    private Block next;

    // Walks from start (raised by yOffset) along direction, block by block, while the distance
    // travelled stays within maxDistance; the block holding the start comes first.
    public BlockIterator(World world, Vector start, Vector direction, double yOffset, int maxDistance) {
        this.world = world;
        this.maxDistance = maxDistance;
        double[] p = { start.getX(), start.getY() + yOffset, start.getZ() };
        double len = direction.length();
        double[] d = len == 0 ? new double[3] : new double[] { direction.getX() / len, direction.getY() / len, direction.getZ() / len };
        for (int i = 0; i < 3; i++) {
            pos[i] = (int) Math.floor(p[i]);
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[i]);
            tMax[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (step[i] > 0 ? pos[i] + 1 - p[i] : p[i] - pos[i]) * tDelta[i];
        }
        advance();
    }

    private void advance() {
        if (first) {
            first = false;
        } else {
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[a] > maxDistance) {
                next = null;
                return;
            }
            pos[a] += step[a];
            tMax[a] += tDelta[a];
        }
        next = world.getBlockAt(pos[0], pos[1], pos[2]);
    }

    @Override
    public boolean hasNext() { return next != null; }

    @Override
    public Block next() {
        if (next == null) throw new NoSuchElementException();
        Block result = next;
        advance();
        return result;
    }
}
