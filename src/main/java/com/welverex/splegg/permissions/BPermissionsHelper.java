/*
 * Reads a player's bPermissions user groups for the world they are in. getGroup returns the first
 * group, or null when the list is null or empty.
 */
package com.welverex.splegg.permissions;

import de.bananaco.bpermissions.api.ApiLayer;
import de.bananaco.bpermissions.api.util.CalculableType;

import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

public class BPermissionsHelper {

	public static String getGroup(Player player) {
		List<String> groups = getGroups(player);
		
		if((groups != null) && (!groups.isEmpty())) {
			return groups.get(0);
		}
		return null;
	}

	public static List<String> getGroups(Player player) {
		String[] groups = ApiLayer.getGroups(player.getWorld().getName(), CalculableType.USER, player.getName());
		
		// The array is wrapped as a fixed-size list view, so adding or removing entries would
		// throw.
		return Arrays.asList(groups);
	}
}
