// Stand-in for Bukkit's org.bukkit.scoreboard.ScoreboardManager (1.7.10 API).
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();

    Scoreboard getNewScoreboard();
}
