package com.meltezo.adsdkgroup.install;

/**
 * A download started from an ad, told when its package is installed (the app's pending
 * downloads, AppInstallReceiver's IDown, are of this type).
 */
public interface InstallListener {
    String packageName();

    void onInstalled();
}
