/*
 * Returns the first PermissionsEx group name for a player, or null when the user is unknown or has
 * no usable first group.
 */
package com.welverex.splegg.permissions;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class PermissionsExHelper {
	
	/**
	 * The manager is fetched once when this class is initialised, so PermissionsEx must already be
	 * loaded before the class is first used.
	 */
	public static PermissionManager permissionManager = PermissionsEx.getPermissionManager();
	
	public static String getGroup(Player player) {
		PermissionUser user = permissionManager.getUser(player.getName());
		
		if(user == null) {
			return null;
		}
		if(user.getGroupNames() == null) {
			return null;
		}
		if(user.getGroupNames().length == 0) {
			return null;
		}
		if(user.getGroupNames()[0] == null) {
			return null;
		}
		return user.getGroupNames()[0];
	}
}
