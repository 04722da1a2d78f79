// Stand-in for the com.xy.wechat module (not served here): a small replacement over the real WeChat
// open SDK; only the members this app calls. WeChat starts the app's wxapi.WXEntryActivity (a
// subclass of this one) with its answer; the SDK reads it (IWXAPI.handleIntent) and this activity
// hands it to every handler added here, then closes.
package com.xy.wechat.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final List<IWXAPIEventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void add(IWXAPIEventHandler handler) {
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public static void remove(IWXAPIEventHandler handler) {
        handlers.remove(handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiHelper.getInstance().api().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        for (IWXAPIEventHandler handler : handlers) handler.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        for (IWXAPIEventHandler handler : handlers) handler.onResp(resp);
    }
}
