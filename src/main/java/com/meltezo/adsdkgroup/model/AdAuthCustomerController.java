package com.meltezo.adsdkgroup.model;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.vivo.mobilead.model.VLocation;

/**
 * The app's privacy answers for the ad networks (what they may read); doubles as TT's controller.
 */
public abstract class AdAuthCustomerController extends TTCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract String getImei();

    public abstract String getAndroidId();

    public abstract String getMacAddress();

    public abstract VLocation getLocation();
}
