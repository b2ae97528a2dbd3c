/*
 * Resolves the permissions plugin whose name the main plugin reports, returning null when no name
 * is set.
 */
package com.welverex.splegg.permissions;

import com.welverex.splegg.SpleggPlugin;

import org.bukkit.plugin.Plugin;

public class PluginHelper {

	/**
	 * The name is read once when the class is initialised, so later changes to it are not seen.
	 */
	public static String pluginName = SpleggPlugin.getInstance().getPermissionsName();
	
	public static Plugin getPlugin() {
		if(pluginName == null) {
			
			return null;
		}
		return SpleggPlugin.getInstance().getServer().getPluginManager().getPlugin(pluginName);
	}
}
