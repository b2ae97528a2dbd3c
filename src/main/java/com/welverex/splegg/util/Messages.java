/*
 * Turns language keys into colorized text, with format also filling placeholders through
 * MessageFormat. Compiled formats are cached per translated string in a static map.
 */
package com.welverex.splegg.util;

import com.welverex.splegg.SpleggPlugin;
import com.welverex.splegg.config.LanguageManager;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class Messages {
    private static Messages instance;
    private static Map<String, MessageFormat> messages = new HashMap<String, MessageFormat>();

    /**
     * get and format go through the static instance, so they throw NullPointerException until this
     * has run.
     */
    public void onEnable() {
        instance = this;
    }

    public String translate(String key) {
        String result = LanguageManager.getInstance().getMessage(key);
        // A raw string, when present, replaces the value from getMessage, and either one is
        // colorized.
        if (LanguageManager.getInstance().getRawString(key) != null) {
            result = LanguageManager.getInstance().getRawString(key);
        }
        return SpleggPlugin.colorize(result);
    }

    /**
     * The translated text as it stands, not run through MessageFormat.
     */
    public static String get(String key) {
        return instance.translate(key);
    }

    public static String format(String key, Object... values) {
        String result = instance.translate(key);
        // The cache is keyed by the translated text, not the key, so two keys with the same text
        // share one compiled format.
        MessageFormat msgf = messages.get(result);
        if (msgf == null) {
            try {
                msgf = new MessageFormat(result);
            } catch (IllegalArgumentException e) {
                // non-numeric placeholders are not valid MessageFormat arguments, turn them into brackets
                result = result.replaceAll("\\{(\\D*?)\\}", "\\[$1\\]");
                msgf = new MessageFormat(result);
            }
            messages.put(result, msgf);
        }
        return msgf.format(values);
    }
}
