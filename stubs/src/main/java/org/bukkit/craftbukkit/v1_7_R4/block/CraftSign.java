// Stand-in for CraftBukkit's CraftSign (1.7.10): the four lines of a sign block.
package org.bukkit.craftbukkit.v1_7_R4.block;

import org.bukkit.block.Sign;

public class CraftSign extends CraftBlockState implements Sign {
    private final String[] lines;

    public CraftSign(CraftBlock block) {
        super(block);
        String[] stored = block.lines();
        lines = stored == null ? new String[] { "", "", "", "" } : stored;
    }

    @Override
    public String getLine(int index) { return lines[index]; }

    @Override
    public void setLine(int index, String line) { lines[index] = line; }

    @Override
    public boolean update(boolean force) {
        boolean result = super.update(force);
        // Lines are stored whole, without the cut to 15 characters that CraftBukkit makes.
        if (result) block.setLines(lines);
        return result;
    }
}
