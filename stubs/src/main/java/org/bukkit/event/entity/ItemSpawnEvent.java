// Stand-in for Bukkit's org.bukkit.event.entity.ItemSpawnEvent (1.7.10 API).
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;

public class ItemSpawnEvent extends EntityEvent implements Cancellable {
    private boolean cancel;

    /**
     * The location is ignored; Bukkit keeps it for getLocation().
     */
    public ItemSpawnEvent(Item spawnee, Location loc) {
        super(spawnee);
    }

    public Item getEntity() {
        return (Item) entity;
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
