package com.android.base.helper;

import java.util.Locale;

public class TimeFormatter {

    /** Seconds as minutes and seconds, e.g. 125 gives "02:05". */
    public static String format(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
