/*
 * Closes a stream quietly by delegating to IoUtils.closeQuietly.
 */
package com.android.base.utils;

import java.io.Closeable;

public class StreamX {

    public static void close(Closeable closeable) {
        com.android.base.io.IoUtils.closeQuietly(closeable);
    }
}
