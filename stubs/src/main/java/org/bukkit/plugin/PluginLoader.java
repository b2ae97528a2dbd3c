// Stand-in for Bukkit's org.bukkit.plugin.PluginLoader (1.7.10 API): only what the plug-in and the server call.
package org.bukkit.plugin;

public interface PluginLoader {
    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);
}
