// Stand-in for the bPermissions plug-in: its groups (kept by ApiLayer) are forgotten when it is enabled.
package de.bananaco.bpermissions.imp;

import org.bukkit.plugin.java.JavaPlugin;

import de.bananaco.bpermissions.api.ApiLayer;

public class Permissions extends JavaPlugin {
    @Override
    public void onEnable() {
        ApiLayer.reset();
    }
}
