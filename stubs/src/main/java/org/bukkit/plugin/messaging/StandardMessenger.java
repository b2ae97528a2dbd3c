// Stand-in for Bukkit's org.bukkit.plugin.messaging.StandardMessenger (1.7.10): the outgoing channels each plugin
// registered.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {
    private final Map<Plugin, Set<String>> outgoing = new HashMap<Plugin, Set<String>>();

    /**
     * Unlike Bukkit, accepts a null plugin or invalid channel without throwing.
     */
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        if (!outgoing.containsKey(plugin)) {
            outgoing.put(plugin, new HashSet<String>());
        }
        outgoing.get(plugin).add(channel);
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.containsKey(plugin) && outgoing.get(plugin).contains(channel);
    }
}
