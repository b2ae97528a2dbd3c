// Stand-in for Bukkit's org.bukkit.event.entity.ProjectileHitEvent (1.7.10 API).
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

public class ProjectileHitEvent extends EntityEvent {

    public ProjectileHitEvent(Projectile projectile) {
        super(projectile);
    }

    public Projectile getEntity() {
        return (Projectile) entity;
    }
}
