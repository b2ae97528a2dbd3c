// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPluginLoader (1.7.10): turns a plugin on or off; as in Bukkit,
// its tasks, services and listeners are the plugin manager's to drop.
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

public class JavaPluginLoader implements PluginLoader {
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                ((JavaPlugin) plugin).setEnabled(true);
            } catch (Throwable e) {
                System.err.println("Error occurred while enabling " + plugin.getName());
                e.printStackTrace();
            }
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable e) {
                System.err.println("Error occurred while disabling " + plugin.getName());
                e.printStackTrace();
            }
        }
    }
}
