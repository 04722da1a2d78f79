/*
 * Saves a URL's body to a file in the download folder. download picks the file name and starts a
 * new thread for each call. fetch streams the response to disk and reports progress. post hands
 * the ready, success and failure events to the main thread, and only when a callback is given.
 * onLoading is called directly on the download thread instead. Downloads started through instance
 * share its OkHttp client and main-thread Handler.
 */
package com.android.base.helper.download;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.android.base.helper.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file of {@link DownloadHelper#getDownloadDir()} on a background thread,
 * reporting to a {@link DownloadEvents.Callback}.
 */
public class Downloader {

    public static final Downloader instance = new Downloader();

    /** The download folder, under the external storage root. */
    public static String defaultDir = Environment.DIRECTORY_DOWNLOADS;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The file is named after the last path segment of the url, prefixed with the version when one
     * is given ("103_update.apk").
     */
    public void download(String url, String version, DownloadEvents.Callback callback) {
        // Example: a url ending in "/files/update.apk" gives "update.apk", and version "103" turns
        // it into "103_update.apk"; a url with no path segment gets "download".
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) name = "download";
        if (version != null && !version.isEmpty()) name = version + "_" + name;
        File file = new File(DownloadHelper.getDownloadDir(), name);
        // Returns at once; all network and disk work, and any failure, happens on the new thread
        // and reaches the caller only through the callback.
        new Thread(() -> fetch(url, file, callback), "Downloader").start();
    }

    private void fetch(String url, File file, DownloadEvents.Callback callback) {
        // try-with-resources closes the response on every path, including the IOExceptions thrown
        // below, which fall into the catch and become onFailure.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server gives no length; onReady then receives -1.
            long total = body.contentLength();
            post(callback, () -> callback.onReady(total));
            File dir = file.getParentFile();
            // Also fails when mkdirs cannot create the folder; the catch then deletes a file that
            // was never written.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long loaded = 0;
            long lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    loaded += n;
                    // Example: total 1000 and loaded 10 give percent 1, and onLoading fires only
                    // when the percent changes. When total is 0 or -1, percent stays -1, which
                    // equals the initial lastPercent, so onLoading is never called.
                    long percent = total > 0 ? loaded * 100 / total : -1;
                    if (callback != null && percent != lastPercent) {
                        lastPercent = percent;
                        callback.onLoading(loaded, total);
                    }
                }
            }
            // Posted after both streams are closed, so the file is fully written when onSuccess
            // runs.
            post(callback, () -> callback.onSuccess(file));
        } catch (IOException | RuntimeException e) {
            DebugLog.log("download failed", url, e.getMessage());
            // Runs for both IO and runtime failures, removing whatever part of the file was
            // written.
            file.delete();
            // String.valueOf turns a null message into "null", so onFailure gets a non-null
            // string; the local copy is what the lambda captures.
            String message = String.valueOf(e.getMessage());
            post(callback, () -> callback.onFailure(message));
        }
    }

    /**
     * Without a callback nothing is posted, so the lambdas that call methods on callback never run
     * with it null.
     */
    private void post(DownloadEvents.Callback callback, Runnable event) {
        if (callback != null) main.post(event);
    }
}
