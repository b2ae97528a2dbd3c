// Stand-in for Bukkit's org.bukkit.event.weather.WeatherChangeEvent (1.7.10 API).
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class WeatherChangeEvent extends Event implements Cancellable {
    private final boolean to;
    private boolean cancel;

    /**
     * Ignores the world, unlike Bukkit, whose event returns it from getWorld.
     */
    public WeatherChangeEvent(World world, boolean to) {
        this.to = to;
    }

    public boolean toWeatherState() {
        return to;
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
