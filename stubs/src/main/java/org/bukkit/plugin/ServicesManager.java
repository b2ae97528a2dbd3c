// Stand-in for Bukkit's org.bukkit.plugin.ServicesManager (1.7.10 API): only what the plug-ins and the server call.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    void unregisterAll(Plugin plugin);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
