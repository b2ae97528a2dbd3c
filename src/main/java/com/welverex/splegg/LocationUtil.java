/*
 * Static helpers: strict comparisons of two doubles, and reads of a Location's three coordinates.
 * When both values are equal, isGreater and isLess each return false.
 */
package com.welverex.splegg;

import org.bukkit.Location;

public class LocationUtil
{
  public static boolean isGreater(double loc1, double loc2)
  {
    if (loc1 > loc2) {
      return true;
    }
    return false;
  }
  
  public static boolean isLess(double loc1, double loc2)
  {
    if (loc1 < loc2) {
      return true;
    }
    return false;
  }
  
  public static double getX(Location l)
  {
    return l.getX();
  }
  
  public static double getY(Location l)
  {
    return l.getY();
  }
  
  public static double getZ(Location l)
  {
    return l.getZ();
  }
}
