package com.android.base.glide;

import com.android.base.application.BaseApp;
import com.bumptech.glide.Glide;

import java.io.File;

public class GlideManager {

    private static final GlideManager INSTANCE = new GlideManager();

    public static GlideManager getInstance() {
        return INSTANCE;
    }

    /** Clears Glide's memory cache; main thread. */
    public void clearMemory() {
        Glide.get(BaseApp.instance()).clearMemory();
    }

    /**
     * Clears Glide's disk cache and deletes the files under path (and the folder itself when
     * deleteDir is true); background thread.
     */
    public void clearDiskCache(String path, boolean deleteDir) {
        Glide.get(BaseApp.instance()).clearDiskCache();
        delete(new File(path), deleteDir);
    }

    private static void delete(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
