// Stand-in for the com.xy.wechat module (not served here): a small replacement over the real WeChat
// open SDK; only the members this app calls. The WeChat app id is the app's own
// (com.android.base.AppInfo.getWechatAppId()). WeChat's signature is not checked, so that the phone's stand-in
// WeChat (PhoneRun) takes the sign-in request.
package com.xy.wechat.wxapi;

import android.content.Context;

import com.android.base.AppInfo;
import com.android.base.application.BaseApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHelper {
    /** The state sent with the sign-in request; WeChat returns it in SendAuth.Resp.state. */
    public static final String AUTH_STATE = "xy_wechat_login";

    private static WxApiHelper instance;
    private final IWXAPI api;

    private WxApiHelper(Context context) {
        String appId = new AppInfo().getWechatAppId();
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static synchronized WxApiHelper getInstance() {
        if (instance == null) {
            instance = new WxApiHelper(BaseApp.instance());
        }
        return instance;
    }

    IWXAPI api() {
        return api;
    }

    /** Asks WeChat for a sign-in code; the answer comes back through WXEntryActivity. */
    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = AUTH_STATE;
        api.sendReq(req);
    }
}
