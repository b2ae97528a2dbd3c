// Stand-in for Bukkit's org.bukkit.block.Sign (1.7.10 API).
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);

    void setLine(int index, String line);
}
