/*
 * Compares tag strings, treating two nulls as equal and null against non-null as unequal.
 */
package com.android.base.util;

public class TagUtils {

    /** Null-safe tag equality. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
