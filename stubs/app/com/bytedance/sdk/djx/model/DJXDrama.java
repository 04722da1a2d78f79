// Stand-in for the ByteDance drama SDK (not served here): only the members this app calls.
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public String title;

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + "}";
    }
}
