/*
 * Splash ad outcomes: error with a message, shown, skipped, time over, clicked.
 */
package com.meltezo.adsdkgroup.listener;

public interface SplashEventListener {
    void onError(String message);

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onAdClicked();
}
