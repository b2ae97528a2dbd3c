// Stand-in for Bukkit's org.bukkit.plugin.Plugin (1.7.10 API): only what the plug-in and the server call.
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
    String getName();

    PluginDescriptionFile getDescription();

    boolean isEnabled();

    PluginLoader getPluginLoader();
}
