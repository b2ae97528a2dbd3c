// Stand-in for Bukkit's org.bukkit.scoreboard.DisplaySlot (1.7.10 API).
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME, PLAYER_LIST, SIDEBAR
}
