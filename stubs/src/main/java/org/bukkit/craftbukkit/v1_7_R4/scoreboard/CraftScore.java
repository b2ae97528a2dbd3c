// Stand-in for CraftBukkit's CraftScore (1.7.10): one entry's score on an objective.
package org.bukkit.craftbukkit.v1_7_R4.scoreboard;

import org.bukkit.scoreboard.Score;

/**
 * Unlike CraftBukkit, neither method checks that the objective is still registered.
 */
public class CraftScore implements Score {
    private final CraftObjective objective;
    private final String entry;

    CraftScore(CraftObjective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    @Override
    public int getScore() {
        Integer score = objective.scores.get(entry);
        return score == null ? 0 : score;
    }

    @Override
    public void setScore(int score) { objective.scores.put(entry, score); }
}
