// Stand-in for Bukkit's org.bukkit.entity.Damageable (1.7.10 API).
package org.bukkit.entity;

public interface Damageable extends Entity {
    double getHealth();

    void setHealth(double health);

    double getMaxHealth();
}
