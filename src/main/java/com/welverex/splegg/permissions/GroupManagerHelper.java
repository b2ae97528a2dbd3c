/*
 * Gets a player's group from GroupManager through the permissions handler for that player's world.
 * It returns null when the worlds holder is missing or the handler lookup fails.
 */
package com.welverex.splegg.permissions;

import com.welverex.splegg.SpleggPlugin;

import org.anjocaido.groupmanager.GroupManager;
import org.anjocaido.groupmanager.dataholder.worlds.WorldsHolder;
import org.anjocaido.groupmanager.permissions.AnjoPermissionsHandler;
import org.bukkit.entity.Player;

public class GroupManagerHelper {
	public static String getGroup(Player player) {
		AnjoPermissionsHandler handler = getPermissionsHandler(player);
		if(handler == null) {
			return null;
		}
		return handler.getGroup(player.getName());
	}
	public static AnjoPermissionsHandler getPermissionsHandler(Player player) {
		// The plugin is found by the name "GroupManager" and cast to its type, so this needs
		// GroupManager to be loaded.
		GroupManager groupManager = (GroupManager)SpleggPlugin.getInstance().getServer().getPluginManager().getPlugin("GroupManager");
		WorldsHolder worldsHolder = groupManager.getWorldsHolder();
		if(worldsHolder == null) {
			return null;
		}
		// A NullPointerException from the world lookup is treated as if no handler exists, and
		// null is returned.
		try {
			return worldsHolder.getWorldPermissions(player);
		}catch(NullPointerException e) {
			return null;
		}
	}
}
