// Stand-in for Bukkit's org.bukkit.plugin.messaging.Messenger (1.7.10 API): only what the plug-in and players call.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {
    void registerOutgoingPluginChannel(Plugin plugin, String channel);

    boolean isOutgoingChannelRegistered(Plugin plugin, String channel);
}
