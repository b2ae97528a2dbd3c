// Stand-in for Bukkit's org.bukkit.event.entity.EntityEvent (1.7.10 API).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class EntityEvent extends Event {
    protected Entity entity;

    public EntityEvent(Entity what) {
        this.entity = what;
    }

    public Entity getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }

    /**
     * Bukkit's EntityEvent has no getHandlerList of its own.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
