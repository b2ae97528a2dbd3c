// Stand-in for Bukkit's org.bukkit.entity.EntityType (1.7.10 API): the kinds of entity the stand-in world makes.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, EGG, PRIMED_TNT, CHICKEN, LIGHTNING, PLAYER
}
