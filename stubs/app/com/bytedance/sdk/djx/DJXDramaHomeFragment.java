// Stand-in for the ByteDance drama SDK (not served here): the drama home widget as a plain fragment.
// Tapping it opens one drama (the home listener's onItemClick) and asks to unlock its locked
// episodes through the config's unlock listener: unlockFlowStart, then for an ad unlock in
// MODE_SPECIFIC the app's showCustomAd, then unlockFlowEnd. Confirmed unlocks are kept in
// getUnlocked().
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DJXDramaHomeFragment extends Fragment {
    private DJXWidgetDramaHomeParams params;
    private final List<DJXDramaUnlockInfo> unlocked = new CopyOnWriteArrayList<>();

    static IDJXWidget widget(DJXWidgetDramaHomeParams params) {
        DJXDramaHomeFragment fragment = new DJXDramaHomeFragment();
        fragment.params = params;
        return new IDJXWidget() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public void destroy() {
                fragment.params = null;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView home = new TextView(inflater.getContext());
        home.setText("Drama");
        home.setOnClickListener(v -> {
            DJXDrama drama = new DJXDrama();
            drama.id = 1;
            drama.title = "Drama";
            if (params != null && params.listener != null) params.listener.onItemClick(drama, null);
            requestUnlock(drama);
        });
        return home;
    }

    /** Asks the unlock listener to unlock the locked episodes of the drama. */
    public void requestUnlock(DJXDrama drama) {
        DJXDramaDetailConfig config = params == null ? null : params.detailConfig;
        if (config == null || config.unlockListener == null) return;
        IDJXDramaUnlockListener listener = config.unlockListener;
        listener.unlockFlowStart(drama, info -> {
            if (info.cancelUnlock) {
                listener.unlockFlowEnd(drama, UnlockErrorStatus.USER_CANCEL, null);
            } else if (info.method == DJXDramaUnlockMethod.METHOD_AD && config.mode == DJXDramaUnlockAdMode.MODE_SPECIFIC) {
                listener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                    @Override
                    public void onShow(String adInfo) {
                    }

                    @Override
                    public void onRewardVerify(DJXRewardAdResult result) {
                        if (result.isVerify()) unlocked.add(info);
                        listener.unlockFlowEnd(drama, result.isVerify() ? null : UnlockErrorStatus.REWARD_NOT_VERIFIED, null);
                    }
                });
            } else {
                unlocked.add(info);
                listener.unlockFlowEnd(drama, null, null);
            }
        }, null);
    }

    public List<DJXDramaUnlockInfo> getUnlocked() {
        return unlocked;
    }
}
