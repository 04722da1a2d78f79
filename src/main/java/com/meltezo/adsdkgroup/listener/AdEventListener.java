package com.meltezo.adsdkgroup.listener;

import android.view.View;

/**
 * Events of a rendered native, template or interstitial ad.
 */
public interface AdEventListener {
    void onAdShow();

    void onAdClick(View view);

    void onAdClose();

    void onAdSkip();

    void onRenderFail();

    void onADStatusChanged();

    void onAdEvent();
}
