// Stand-in for Bukkit's org.bukkit.entity.Item (1.7.10 API): a dropped item stack.
package org.bukkit.entity;

public interface Item extends Entity {
}
