package com.android.base.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes, ignoring null and errors on close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
