// Stand-in for the PermissionsEx plug-in: one permission manager whose users are forgotten when the plug-in is enabled.
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
    private static final PermissionManager manager = new PermissionManager();

    public static PermissionManager getPermissionManager() {
        return manager;
    }

    @Override
    public void onEnable() {
        manager.reset();
    }
}
