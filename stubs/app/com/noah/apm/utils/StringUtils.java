// Stand-in for com.noah.apm.utils.StringUtils (not served here): only the members this app calls.
package com.noah.apm.utils;

public class StringUtils {
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
