package com.android.base.helper.download;

import android.os.Environment;

import java.io.File;

public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    /** External storage root joined with {@link Downloader#defaultDir}. */
    public static File getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), Downloader.defaultDir);
    }

    public static File downloadDir() {
        return getDownloadDir();
    }

    /** Downloads the url into the download folder, with no one told of its progress. */
    public void download(String url) {
        Downloader.instance.download(url, null, null);
    }
}
