package com.android.base.helper.download;

import java.io.File;

/** What a download reports, see {@link Downloader#download}. */
public class DownloadEvents {

    public interface Callback {
        /** The download has started; size is the length the server gave, or -1. Main thread. */
        void onReady(long size);

        /** Bytes written so far, at each whole percent. Download thread. */
        void onLoading(long loaded, long total);

        /** The file is complete. Main thread. */
        void onSuccess(File file);

        /** The download failed; the partial file is deleted. Main thread. */
        void onFailure(String failureMessage);
    }
}
