/*
 * Reads and writes the primary clip of the system clipboard through the application context.
 */
package com.android.base.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.base.application.BaseApp;

public class ClipboardHelper {

    private static ClipboardManager manager() {
        return (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copy(String text) {
        // The clip is labelled "text", and the label is metadata, not pasted content.
        manager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The text on the clipboard, or null when it holds none. */
    public static String getText() {
        ClipData clip = manager().getPrimaryClip();
        // Only the first item is read, and a missing or empty clip gives null.
        if (clip == null || clip.getItemCount() == 0) return null;
        // coerceToText turns non-text items such as a URI or an intent into text.
        CharSequence text = clip.getItemAt(0).coerceToText(BaseApp.instance());
        return text == null ? null : text.toString();
    }

    public static void clear() {
        // Overwrites the clip with an empty one instead of removing it, so getText then returns an
        // empty string rather than null.
        manager().setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
