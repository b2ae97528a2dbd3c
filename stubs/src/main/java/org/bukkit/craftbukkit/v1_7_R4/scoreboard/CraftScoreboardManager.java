// Stand-in for CraftBukkit's CraftScoreboardManager (1.7.10): one main scoreboard, and new ones on request.
package org.bukkit.craftbukkit.v1_7_R4.scoreboard;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class CraftScoreboardManager implements ScoreboardManager {
    private final Scoreboard main = new CraftScoreboard();

    @Override
    public Scoreboard getMainScoreboard() { return main; }

    @Override
    public Scoreboard getNewScoreboard() { return new CraftScoreboard(); }
}
