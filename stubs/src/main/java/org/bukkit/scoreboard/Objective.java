// Stand-in for Bukkit's org.bukkit.scoreboard.Objective (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.scoreboard;

public interface Objective {
    String getDisplayName();

    void setDisplayName(String displayName);

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
