// Stand-in for Bukkit's org.bukkit.scoreboard.Scoreboard (1.7.10 API): only what the plug-in and the stand-in server call.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;

    Objective getObjective(DisplaySlot slot);

    Set<String> getEntries();
}
