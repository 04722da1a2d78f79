package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import android.view.View;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.listener.RewardAdListener;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * A reward or full-screen video: the placeholder fills a full-screen window and "plays" for
 * VIDEO_MILLIS; then the video is complete and, for a reward video, the reward is given.
 * Dismissing the window (back) closes the ad.
 */
public class CAdVideoData<T> extends CAdData<T> {
    public static final long VIDEO_MILLIS = 5000;

    private final boolean reward;
    private RewardAdListener rewardAdListener;

    public CAdVideoData(BaseAdRequestConfig config, boolean reward, AdLoadCallback callback) {
        super(config, RENDER_NATIVE, callback);
        this.reward = reward;
    }

    public void setRewardAdListener(RewardAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    /**
     * The network's price of this ad; the stand-in networks bid none.
     */
    public String getEcpm() {
        return "0";
    }

    public void showAd(Activity activity) {
        renderScreen(activity);
        if (getAdEntity() == null) {
            return;
        }
        postDelayed(() -> {
            if (rewardAdListener == null) {
                return;
            }
            rewardAdListener.onVideoComplete();
            if (reward) {
                rewardAdListener.onRewardVerified();
                rewardAdListener.onReward();
            }
        }, VIDEO_MILLIS);
    }

    @Override
    protected void reportShow() {
        if (rewardAdListener != null) {
            rewardAdListener.onAdShow();
            rewardAdListener.onAdStart();
        }
    }

    @Override
    protected void reportClick(View view) {
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick(view);
        }
    }

    @Override
    protected void reportClose() {
        if (rewardAdListener != null) {
            rewardAdListener.onAdClose();
        }
    }
}
