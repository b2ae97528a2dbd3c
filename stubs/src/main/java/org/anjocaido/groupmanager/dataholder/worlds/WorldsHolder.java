// Stand-in for GroupManager's org.anjocaido.groupmanager.dataholder.worlds.WorldsHolder: one permissions handler per world.
package org.anjocaido.groupmanager.dataholder.worlds;

import java.util.HashMap;
import java.util.Map;

import org.anjocaido.groupmanager.permissions.AnjoPermissionsHandler;
import org.bukkit.entity.Player;

public class WorldsHolder {
    private final Map<String, AnjoPermissionsHandler> worlds = new HashMap<String, AnjoPermissionsHandler>();

    public AnjoPermissionsHandler getWorldPermissions(String worldName) {
        AnjoPermissionsHandler handler = worlds.get(worldName.toLowerCase());
        if (handler == null) {
            handler = new AnjoPermissionsHandler();
            worlds.put(worldName.toLowerCase(), handler);
        }
        return handler;
    }

    public AnjoPermissionsHandler getWorldPermissions(Player player) {
        return getWorldPermissions(player.getWorld().getName());
    }
}
