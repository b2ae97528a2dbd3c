// Stand-in for Bukkit's org.bukkit.scoreboard.Score (1.7.10 API).
package org.bukkit.scoreboard;

public interface Score {
    int getScore();

    void setScore(int score);
}
