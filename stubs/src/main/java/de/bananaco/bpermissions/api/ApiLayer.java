// Stand-in for bPermissions' de.bananaco.bpermissions.api.ApiLayer: groups of users and groups, per world.
package de.bananaco.bpermissions.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.bananaco.bpermissions.api.util.CalculableType;

public class ApiLayer {
    private static final Map<String, List<String>> groups = new HashMap<String, List<String>>();

    private static String key(String world, CalculableType type, String name) {
        return world + "/" + type + "/" + name.toLowerCase();
    }

    public static String[] getGroups(String world, CalculableType type, String name) {
        List<String> list = groups.get(key(world, type, name));
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public static void setGroup(String world, CalculableType type, String name, String group) {
        List<String> list = new ArrayList<String>();
        list.add(group);
        groups.put(key(world, type, name), list);
    }

    public static void reset() {
        groups.clear();
    }
}
