// Stand-in for GroupManager's org.anjocaido.groupmanager.permissions.AnjoPermissionsHandler: the users' groups of one world.
package org.anjocaido.groupmanager.permissions;

import java.util.HashMap;
import java.util.Map;

public class AnjoPermissionsHandler {
    private final Map<String, String> groups = new HashMap<String, String>();

    public String getGroup(String userName) {
        return groups.get(userName.toLowerCase());
    }

    public void setGroup(String userName, String group) {
        groups.put(userName.toLowerCase(), group);
    }
}
