package com.welverex.splegg.listener2;

import com.welverex.splegg.SpleggPlugin;

import org.bukkit.event.Listener;

/**
 * A {@link Listener} with a reference to the {@link SpleggPlugin}.
 */
public class PluginListener implements Listener {

    /**
     * Set once by the constructor; subclasses reach the plugin through this field.
     */
    public SpleggPlugin plugin;

    public PluginListener(SpleggPlugin instance) {
        plugin = instance;
    }

}
