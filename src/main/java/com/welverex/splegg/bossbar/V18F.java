package com.welverex.splegg.bossbar;

import com.welverex.splegg.NmsReflection;

/**
 * The 1.8 boss bar, usable only on a server whose version contains 1_8.
 */
public class V18F {

    public static boolean isUsable() {
        return NmsReflection.getVersion().contains("1_8");
    }
}
