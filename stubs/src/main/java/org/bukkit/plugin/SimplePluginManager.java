// Stand-in for Bukkit's org.bukkit.plugin.SimplePluginManager (1.7.10): holds the loaded plugins and dispatches each
// event to every @EventHandler method whose parameter type the event is an instance of. As Bukkit, it refuses a
// handler unless its event class, or a superclass of it below Event, declares a static getHandlerList().
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SimplePluginManager implements PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public SimplePluginManager(Server server) {
        this.server = server;
    }

    // Stand-in: the server's loader hands each loaded plugin over here.
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public void enablePlugin(Plugin plugin) {
        plugin.getPluginLoader().enablePlugin(plugin);
    }

    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getPluginLoader().disablePlugin(plugin);
            server.getScheduler().cancelTasks(plugin);
            server.getServicesManager().unregisterAll(plugin);
            for (Iterator<Handler> it = handlers.iterator(); it.hasNext(); ) {
                if (it.next().plugin == plugin) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Registers even for a disabled plugin, unlike Bukkit, which throws
     * IllegalPluginAccessException.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            if (method.getAnnotation(EventHandler.class) == null || method.isBridge() || method.isSynthetic()
                    || method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            while (type != Event.class && !hasHandlerList(type)) {
                type = type.getSuperclass();
            }
            if (type == Event.class) {
                throw new IllegalStateException("Unable to find handler list for event " + method.getParameterTypes()[0].getName());
            }
            method.setAccessible(true);
            handlers.add(new Handler(listener, method, plugin));
        }
    }

    private static boolean hasHandlerList(Class<?> type) {
        try {
            return Modifier.isStatic(type.getDeclaredMethod("getHandlerList").getModifiers());
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void callEvent(Event event) {
        // Handlers run in registration order and even for cancelled events, unlike Bukkit, which
        // orders them by EventHandler priority and skips cancelled events for handlers marked
        // ignoreCancelled.
        for (Handler handler : new ArrayList<Handler>(handlers)) {
            // Each event class has its own handler list in Bukkit: a teleport is no move to a move handler.
            if (handler.method.getParameterTypes()[0] != event.getClass()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final class Handler {
        final Listener listener;
        final Method method;
        final Plugin plugin;

        Handler(Listener listener, Method method, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
        }
    }
}
