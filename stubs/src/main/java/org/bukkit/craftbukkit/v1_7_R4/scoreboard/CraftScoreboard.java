// Stand-in for CraftBukkit's CraftScoreboard (1.7.10): objectives by name, each shown in at most one display slot.
package org.bukkit.craftbukkit.v1_7_R4.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class CraftScoreboard implements Scoreboard {
    final Map<String, CraftObjective> objectives = new LinkedHashMap<String, CraftObjective>();

    @Override
    public Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException {
        if (name == null || criteria == null) throw new IllegalArgumentException("Objective name and criteria cannot be null");
        if (name.length() > 16) throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        // The criteria is only checked for null and then dropped, unlike CraftBukkit, which keeps
        // it for getCriteria().
        CraftObjective objective = new CraftObjective(this, name);
        objectives.put(name, objective);
        return objective;
    }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        // A null slot returns the first objective shown in no slot here, where CraftBukkit throws
        // IllegalArgumentException.
        for (CraftObjective o : objectives.values()) {
            if (o.slot == slot) return o;
        }
        return null;
    }

    @Override
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<String>();
        for (CraftObjective o : objectives.values()) entries.addAll(o.scores.keySet());
        return entries;
    }
}
