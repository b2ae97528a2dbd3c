// Stand-in for PermissionsEx's ru.tehkode.permissions.PermissionUser: a user and the names of his groups.
package ru.tehkode.permissions;

public class PermissionUser {
    private String[] groups = new String[0];

    public String[] getGroupNames() {
        return groups.clone();
    }

    public void setGroups(String[] groups) {
        this.groups = groups.clone();
    }
}
