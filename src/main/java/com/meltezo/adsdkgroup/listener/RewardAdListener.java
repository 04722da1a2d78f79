package com.meltezo.adsdkgroup.listener;

import android.view.View;

/**
 * Events of a reward or full-screen video. The reward is reported under both names the loaders
 * listen to: onRewardVerified and onReward.
 */
public interface RewardAdListener {
    void onAdShow();

    void onAdClick(View view);

    void onVideoComplete();

    void onReward();

    void onAdClose();

    void onDownloadFinished();

    void onInstalled();

    default void onAdStart() {
    }

    default void onRewardVerified() {
    }

    default void onVideoProgress(long progress, long total) {
    }

    default void onDownloadStart() {
    }

    default void onDownloadFailed() {
    }

    default void onDownloadProgress(long total, long current) {
    }
}
