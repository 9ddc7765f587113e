/*
 * Null-safe helpers that turn missing strings and maps into usable defaults.
 */
package com.System;

import java.util.HashMap;

public class System {
    public static String safeString(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * Unlike the one-argument form, an empty string also yields the default.
     */
    public static String safeString(String str, String strDefault) {
        return (str == null || str.isEmpty()) ? strDefault : str;
    }

    public static HashMap safeMap(HashMap map) {
        return (map == null) ? new HashMap() : map;
    }
}
