// Stand-in for CraftBukkit's CraftObjective (1.7.10): a display name, a display slot and the scores of entries.
package org.bukkit.craftbukkit.v1_7_R4.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

/**
 * No method checks that the objective is still registered, unlike CraftBukkit, which throws
 * IllegalStateException for an unregistered one.
 */
public class CraftObjective implements Objective {
    final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    private final CraftScoreboard scoreboard;
    private String displayName;
    DisplaySlot slot;

    CraftObjective(CraftScoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.displayName = name;
    }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String displayName) {
        if (displayName == null) throw new IllegalArgumentException("Display name cannot be null");
        if (displayName.length() > 32) throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
        this.displayName = displayName;
    }

    // The slot is taken from whichever objective of the scoreboard had it.
    @Override
    public void setDisplaySlot(DisplaySlot slot) {
        for (CraftObjective o : scoreboard.objectives.values()) {
            if (slot != null && o.slot == slot) o.slot = null;
        }
        this.slot = slot;
    }

    @Override
    public Score getScore(String entry) {
        if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
        return new CraftScore(this, entry);
    }
}
