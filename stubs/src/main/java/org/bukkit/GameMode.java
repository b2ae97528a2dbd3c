// Stand-in for Bukkit's org.bukkit.GameMode (1.7.10 API).
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE
}
