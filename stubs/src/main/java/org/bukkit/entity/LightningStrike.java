// Stand-in for Bukkit's org.bukkit.entity.LightningStrike (1.7.10 API).
package org.bukkit.entity;

public interface LightningStrike extends Entity {
}
