// Stand-in for PermissionsEx's ru.tehkode.permissions.PermissionManager: the users, each made on first look-up.
package ru.tehkode.permissions;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {
    private final Map<String, PermissionUser> users = new HashMap<String, PermissionUser>();

    public PermissionUser getUser(String name) {
        PermissionUser user = users.get(name.toLowerCase());
        if (user == null) {
            user = new PermissionUser();
            users.put(name.toLowerCase(), user);
        }
        return user;
    }

    public void reset() {
        users.clear();
    }
}
