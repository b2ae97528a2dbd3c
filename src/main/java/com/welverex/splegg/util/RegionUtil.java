/*
 * Tests whether a location lies strictly inside the box spanned by two corner locations.
 */
package com.welverex.splegg.util;

import com.welverex.splegg.LocationUtil;

import org.bukkit.Location;

public class RegionUtil {

    public static boolean isWithinBounds(Location bound1, Location bound2, Location check) {
        // All six checks must pass. bound1 is always the first argument to isLess and bound2 to
        // isGreater on each axis, so which corner is passed first matters, and a point on a face
        // counts as outside.
        if (LocationUtil.isLess(LocationUtil.getX(bound1), LocationUtil.getX(check)) &&
                LocationUtil.isGreater(LocationUtil.getX(bound2), LocationUtil.getX(check)) &&
                LocationUtil.isLess(LocationUtil.getY(bound1), LocationUtil.getY(check)) &&
                LocationUtil.isGreater(LocationUtil.getY(bound2), LocationUtil.getY(check)) &&
                LocationUtil.isLess(LocationUtil.getZ(bound1), LocationUtil.getZ(check)) &&
                LocationUtil.isGreater(LocationUtil.getZ(bound2), LocationUtil.getZ(check))) {
            return true;
        }
        return false;
    }

}
