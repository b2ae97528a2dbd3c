// Stand-in for Bukkit's org.bukkit.Sound (1.7.10 API): only the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    CHICKEN_EGG_POP
}
