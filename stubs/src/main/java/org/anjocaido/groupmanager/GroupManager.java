// Stand-in for the GroupManager plug-in: holds the worlds' permission data while it is enabled.
package org.anjocaido.groupmanager;

import org.anjocaido.groupmanager.dataholder.worlds.WorldsHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class GroupManager extends JavaPlugin {
    private WorldsHolder worldsHolder;

    @Override
    public void onEnable() {
        worldsHolder = new WorldsHolder();
    }

    @Override
    public void onDisable() {
        worldsHolder = null;
    }

    public WorldsHolder getWorldsHolder() {
        return worldsHolder;
    }
}
