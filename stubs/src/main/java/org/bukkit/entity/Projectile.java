// Stand-in for Bukkit's org.bukkit.entity.Projectile (1.7.10 API).
package org.bukkit.entity;

public interface Projectile extends Entity {
    LivingEntity getShooter();
}
