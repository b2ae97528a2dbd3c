/*
 * Reflection helpers for reaching server internals whose package names carry a version segment.
 * getVersion reads that segment from the running server class's package, and getNmsClass and
 * getCraftClass prepend fixed package roots to it to build a class name. getHandle calls a public
 * getHandle method found through getMethod. Failed lookups print their exception and return null,
 * so callers must check results for null.
 */
package com.welverex.splegg;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class NmsReflection {

    public static String getVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        // Takes the last package segment and adds a dot, so a package named a.b.c gives "c." and
        // callers can append a class name directly.
        return name.substring(name.lastIndexOf('.') + 1) + ".";
    }

    public static Class<?> getNmsClass(String className) {
        String fullName = "net.minecraft.server." + NmsReflection.getVersion() + className;
        Class<?> clazz = null;

        try {
            clazz = Class.forName(fullName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clazz;
    }

    public static Class<?> getCraftClass(String className) {
        String fullName = "org.bukkit.craftbukkit." + NmsReflection.getVersion() + className;
        Class<?> clazz = null;

        try {
            clazz = Class.forName(fullName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clazz;
    }

    public static Object getHandle(Object obj) {
        try {
            return NmsReflection.getMethod(obj.getClass(), "getHandle").invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Field getField(Class<?> clazz, String fieldName) {
        try {
            // getDeclaredField sees only fields declared on clazz itself, not those inherited from
            // superclasses.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);

            return field;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... args) {
        // getMethods lists only public methods, inherited ones included, and the first name match
        // wins. With no args given, any overload of that name matches.
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(methodName) && (args.length == 0 || NmsReflection.sameParameterTypes(args, m.getParameterTypes()))) {
                m.setAccessible(true);
                return m;
            }
        }

        return null;
    }

    public static boolean sameParameterTypes(Class<?>[] a, Class<?>[] b) {
        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            // Types are compared by identity, so a subclass or a boxed type does not match a
            // primitive or declared parameter type.
            if (a[i] != b[i]) {
                return false;
            }
        }

        return true;
    }
}
