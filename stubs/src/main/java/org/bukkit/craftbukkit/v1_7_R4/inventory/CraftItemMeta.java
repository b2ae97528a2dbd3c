// Stand-in for CraftBukkit's item meta (1.7.10): an item's display name and lore.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;

    private boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { displayName = name; }

    private boolean hasLore() { return lore != null && !lore.isEmpty(); }

    @Override
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }

    public boolean isEmpty() { return !hasDisplayName() && !hasLore(); }

    public CraftItemMeta clone() {
        CraftItemMeta copy = new CraftItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftItemMeta)) return false;
        CraftItemMeta o = (CraftItemMeta) obj;
        return (hasDisplayName() ? displayName.equals(o.displayName) : !o.hasDisplayName())
                && (hasLore() ? lore.equals(o.lore) : !o.hasLore());
    }

    @Override
    public int hashCode() { return (hasDisplayName() ? displayName.hashCode() : 0) * 31 + (hasLore() ? lore.hashCode() : 0); }

    /**
     * This gives {display-name=..., lore=[...]}, unlike CraftBukkit's meta, which prints the meta
     * type and its serialized map.
     */
    @Override
    public String toString() {
        return "{" + (hasDisplayName() ? "display-name=" + displayName : "") + (hasDisplayName() && hasLore() ? ", " : "") + (hasLore() ? "lore=" + lore : "") + "}";
    }
}
