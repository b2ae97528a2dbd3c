// Stand-in for Bukkit's org.bukkit.entity.Egg (1.7.10 API).
package org.bukkit.entity;

public interface Egg extends Projectile {
}
