// Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta (1.7.10 API): display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    String getDisplayName();

    void setDisplayName(String name);

    void setLore(List<String> lore);
}
