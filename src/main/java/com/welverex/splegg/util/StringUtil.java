/*
 * Joins the arguments in order. No arguments yield an empty string, and a null argument appears as
 * "null".
 */
package com.welverex.splegg.util;

public class StringUtil {
    public static String concat(String... input) {

        String result = "";
        for (String add : input) {
            result = result + add;
        }
        return result;
    }

}
