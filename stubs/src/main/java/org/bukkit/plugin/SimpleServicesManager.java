// Stand-in for Bukkit's org.bukkit.plugin.SimpleServicesManager (1.7.10): the highest priority provider wins, the
// first registered among equals.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Unlike Bukkit's own manager, which locks its provider map in each of these methods, this stub
 * takes no lock at all.
 */
public class SimpleServicesManager implements ServicesManager {
    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<RegisteredServiceProvider<?>>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
    }

    public void unregisterAll(Plugin plugin) {
        for (Iterator<RegisteredServiceProvider<?>> it = providers.iterator(); it.hasNext(); ) {
            if (it.next().getPlugin() == plugin) {
                it.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<T> best = null;
        for (RegisteredServiceProvider<?> provider : providers) {
            if (provider.getService() == service && (best == null || provider.getPriority().compareTo(best.getPriority()) > 0)) {
                best = (RegisteredServiceProvider<T>) provider;
            }
        }
        return best;
    }
}
