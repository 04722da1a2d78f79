// Stand-in for ByteDance MetaSec (not served here): only the members this app calls; keeps the ids
// and the reported events it is given, readable through its getters.
package com.bytedance.mobsec.metasec.ml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MSManager {
    private volatile String bdDeviceId;
    private volatile String installId;
    private final List<String> reportedEvents = new CopyOnWriteArrayList<>();

    MSManager(String bdDeviceId, String installId) {
        this.bdDeviceId = bdDeviceId;
        this.installId = installId;
    }

    public void setBDDeviceID(String bdDeviceId) {
        this.bdDeviceId = bdDeviceId;
    }

    public void setInstallID(String installId) {
        this.installId = installId;
    }

    public void report(String eventName) {
        reportedEvents.add(eventName);
    }

    public String getBDDeviceID() {
        return bdDeviceId;
    }

    public String getInstallID() {
        return installId;
    }

    public List<String> getReportedEvents() {
        return reportedEvents;
    }
}
