/*
 * A null-safe emptiness check: null and "" both count as empty, but whitespace does not.
 */
package com.meltezo.adsdkgroup.utils;

public class StringUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
