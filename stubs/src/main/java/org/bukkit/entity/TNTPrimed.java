// Stand-in for Bukkit's org.bukkit.entity.TNTPrimed (1.7.10 API).
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
    void setFuseTicks(int fuseTicks);
}
