// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent (1.7.10 API): built from the clicking player,
// the slot and the item in it instead of Bukkit's InventoryView.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final ItemStack current;
    private boolean cancel;

    public InventoryClickEvent(HumanEntity whoClicked, int slot, ItemStack current) {
        this.whoClicked = whoClicked;
        this.current = current;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
