// Stand-in for bPermissions' de.bananaco.bpermissions.api.util.CalculableType: what a name stands for.
package de.bananaco.bpermissions.api.util;

public enum CalculableType {
    USER, GROUP
}
