// Stand-in for Bukkit's org.bukkit.event.Cancellable (1.7.10 API).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
