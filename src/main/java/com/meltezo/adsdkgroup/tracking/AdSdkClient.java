/*
 * Keeps app and device identity in one process-wide instance and uses it to call two backend
 * endpoints through the SDK's API service with RxJava scheduling. configure should run first,
 * since buildHeaders, both requests and EventBuilder read these public fields and would otherwise
 * see nulls and an appId of 0. requestGuiDsp sends a GET with a hand-built query and requestLock a
 * form-encoded POST. Both read the response map, where status 200 means success, pass the result
 * to a ResultCallback, and report the outcome through AdEventReporter. A locked result also starts
 * the Sensors Data SDK with supplied values for limited device keys.
 */
package com.meltezo.adsdkgroup.tracking;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.loader.ResponseObserver;
import com.meltezo.adsdkgroup.loader.SdkAdApiService;
import com.meltezo.adsdkgroup.loader.bid.BADApiServiceManager;
import com.meltezo.adsdkgroup.log.AdLogSwitch;
import com.meltezo.adsdkgroup.tracking.callback.ResultCallback;
import com.meltezo.adsdkgroup.tracking.request.DspRequest;
import com.meltezo.adsdkgroup.tracking.request.AdSdkRequest;
import com.meltezo.adsdkgroup.utils.RxJavaUtils;
import com.noah.apm.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.internal.beans.LimitKey;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AdSdkClient {
    /**
     * The single shared instance; configure and every reader reach it through getInstance.
     */
    private static AdSdkClient instance;
    /**
     * Set only by configure; EventBuilder and the Sensors Data start in requestLock both read it.
     */
    public Context context;
    public String userId;
    public String oaid;
    public String androidId;
    public String channel;
    public String accessKey;
    public String appVersion;
    public String osVersion;
    public int appId;
    public String brand;
    public String userAgent;
    public String product;
    /**
     * Hosts prepended to the lock and DSP paths; no method here changes them.
     */
    private String apiBaseUrl = "https://api.example";
    private String ocpcBaseUrl = "https://ocpc-api.example";

    private AdSdkClient() {}

    /**
     * Looked up from BADApiServiceManager on every request rather than cached.
     */
    private SdkAdApiService getApiService() {
        return BADApiServiceManager.instance().getApiService(SdkAdApiService.class);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AdSdkClient getInstance() {
        if (instance == null) {
            synchronized (AdSdkClient.class) {
                if (instance == null) {
                    instance = new AdSdkClient();
                }
            }
        }
        return instance;
    }

    /**
     * 配置
     */
    public void configure(String userId,
                          String channel,
                          String accessKey,
                          String appVersion,
                          String osVersion,
                          int appId,
                          String oaid,
                          String androidId,
                          String brand,
                          String userAgent,
                          String product,
                          Context context
    ) {
        // Every field is overwritten, nulls included, so a second call replaces all earlier values
        // rather than merging them.
        AdSdkClient instance = getInstance();
        instance.userId = userId;
        instance.oaid = oaid;
        instance.androidId = androidId;
        instance.channel = channel;
        instance.accessKey = accessKey;
        instance.appVersion = appVersion;
        instance.osVersion = osVersion;
        instance.appId = appId;
        instance.brand = brand;
        instance.userAgent = userAgent;
        instance.product = product;
        instance.context = context;
    }

    /**
     * A new map is built on each call, so requestLock can add keys without touching other
     * requests. Values that StringUtils.isNotEmpty rejects are left out; for example, a null
     * channel gives no channel header. The os and content-type headers are always present.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (StringUtils.isNotEmpty(getInstance().accessKey)) {
            headers.put("accesskey", getInstance().accessKey);
        }
        if (StringUtils.isNotEmpty(getInstance().appVersion)) {
            headers.put("appversion", getInstance().appVersion);
        }
        headers.put("os", "android");
        if (StringUtils.isNotEmpty(getInstance().channel)) {
            headers.put("channel", getInstance().channel);
        }
        if (StringUtils.isNotEmpty(getInstance().osVersion)) {
            headers.put("osversion", getInstance().osVersion);
        }
        // An appId of zero or below counts as unset; appId 12 becomes the header value "12".
        if (getInstance().appId > 0) {
            headers.put("appid", getInstance().appId + "");
        }
        if (StringUtils.isNotEmpty(AdSdk.getInstance().getVersion())) {
            headers.put("sdkversion", AdSdk.getInstance().getVersion());
        }
        if (StringUtils.isNotEmpty(getInstance().androidId)) {
            headers.put("android_id", getInstance().androidId);
        }
        if (StringUtils.isNotEmpty(getInstance().brand)) {
            headers.put("brand", getInstance().brand);
        }
        if (StringUtils.isNotEmpty(getInstance().oaid)) {
            headers.put("oaid", getInstance().oaid);
        }
        if (StringUtils.isNotEmpty(getInstance().userAgent)) {
            headers.put("user-agent", getInstance().userAgent);
        }
        // Sent even with the GET in requestGuiDsp.
        headers.put("content-type", "application/x-www-form-urlencoded");
        return headers;
    }

    /**
     * 定向接口
     * @param dspRequest 请求参数
     * @param resultCallback 结果回调
     */
    public void requestGuiDsp(DspRequest dspRequest,ResultCallback<String> resultCallback) {
        AdLogSwitch.log("adSdk guiyDsp " + JSON.toJSONString(dspRequest));
        Map<String, String> headers = buildHeaders();
        // Fields are appended as they are, with no encoding, so a null field shows up as the text
        // null; eventType, os and queryStr are fixed values.
        String url = ocpcBaseUrl + "/dispense/user/event/guiDsp?androidId=" +dspRequest.getAndroidId()
                + "&eventType=0&oaid=" + dspRequest.getOaid() + "&os=android&pkgChannel=" + dspRequest.getPkgChannel()
                + "&product=" + dspRequest.getProduct() + "&userId=" + dspRequest.getUserId() + "&queryStr=adGuidDs";
        getApiService().getRequest(url,headers)
                .compose(RxJavaUtils.composeSchedulers())
                .subscribe(new ResponseObserver<HashMap<String, Object>>(null){
            @Override public void onSuccess(HashMap<String, Object> hashMap) {
                AdLogSwitch.log("adSdk 调用受限区成功 " + JSON.toJSONString(hashMap));
                // status is cast to Double and compared with 200.0; on a match, data is cast to
                // String and goes to the callback and, together with the full URL, to reportDsp.
                if (((Double) hashMap.get("status")).equals(200.0)) {
                    String data = (String) hashMap.get("data");
                    resultCallback.onSuccess(data);
                    AdEventReporter.reportDsp(data,url);
                } else {
                    // Any other status passes the server message to onFailed and reports it with a
                    // null status.
                    resultCallback.onFailed((String) hashMap.get("message"));
                    AdEventReporter.reportDsp(null,(String) hashMap.get("message"));
                }
            }

            // Request or parsing errors reach the callback as the exception message and are
            // reported through reportAreaUs with a null area, its only path that sends.
            @Override public void onFailure(Throwable e) {
                AdLogSwitch.log("adSdk 调用受限区失败 " + e.getMessage());
                resultCallback.onFailed(e.getMessage());
                AdEventReporter.reportAreaUs(null,e.getMessage());
            }
        });
    }

    /**
     * 锁区
     *
     * @param lockRequest 请求参数
     * @param resultCallback 结果回调
     */
    public void requestLock(AdSdkRequest lockRequest,
                            ResultCallback<Boolean> resultCallback) {
        AdLogSwitch.log("adSdk 开始调用锁区2接口 " + JSON.toJSONString(lockRequest));
        Map<String, String> headers = buildHeaders();
        // Request-specific headers go on top of the shared ones, so a non-empty channel or oaid
        // here replaces the value that came from configure.
        if (StringUtils.isNotEmpty(lockRequest.getUserId())) {
            headers.put("userid", lockRequest.getUserId());
        }
        if (StringUtils.isNotEmpty(lockRequest.getMac())) {
            headers.put("mac", lockRequest.getMac());
        }
        if (StringUtils.isNotEmpty(lockRequest.getProduct())) {
            headers.put("product", lockRequest.getProduct());
        }
        if (StringUtils.isNotEmpty(lockRequest.getChannel())) {
            headers.put("channel", lockRequest.getChannel());
        }

        if (StringUtils.isNotEmpty(lockRequest.getOaid())) {
            headers.put("oaid", lockRequest.getOaid());
        }
        if (StringUtils.isNotEmpty(lockRequest.getImei())) {
            headers.put("imei", lockRequest.getImei());
        }
        if (StringUtils.isNotEmpty(lockRequest.getAndroidId())) {
            headers.put("androidId", lockRequest.getAndroidId());
        }
        if (StringUtils.isNotEmpty(lockRequest.getPkgs())) {
            headers.put("pkgs", lockRequest.getPkgs());
        }
        // userId is stored a second time under a key with a capital I; mac is put again under the
        // same key, which just rewrites the same value.
        if (StringUtils.isNotEmpty(lockRequest.getUserId())) {
            headers.put("userId", lockRequest.getUserId());
        }
        if (StringUtils.isNotEmpty(lockRequest.getMac())) {
            headers.put("mac", lockRequest.getMac());
        }
        // The body repeats the fields as form pairs in a fixed order, unencoded, with nulls
        // written as null; for example, product a and channel b with everything else null gives
        // product=a&channel=b&oaid=null&… and so on.
        String queryStr = "product=" +
                lockRequest.getProduct()
                + "&channel="
                + lockRequest.getChannel()
                + "&oaid="
                + lockRequest.getOaid()
                + "&imei="
                + lockRequest.getImei()
                + "&androidId="
                + lockRequest.getAndroidId()
                + "&pkgs="
                + lockRequest.getPkgs()
                + "&userId="
                + lockRequest.getUserId()
                + "&mac="
                + lockRequest.getMac()
                + "&appVersion="
                + lockRequest.getAppVersion();
        // ua and model are added only when non-empty, so missing values are dropped rather than
        // written as null.
        if (StringUtils.isNotEmpty(lockRequest.getUa())) {
            queryStr += "&ua=" + lockRequest.getUa();
        }
        if (StringUtils.isNotEmpty(lockRequest.getModel())) {
            queryStr += "&model=" + lockRequest.getModel();
        }
        // The body's media type names UTF-8 explicitly, while the content-type header from
        // buildHeaders carries no charset.
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), queryStr);

        getApiService()
                .request(apiBaseUrl + "/safe/adrd/lc", requestBody, headers)
                .compose(RxJavaUtils.composeSchedulers())
                .subscribe(new ResponseObserver<HashMap<String, Object>>(null) {
                    @Override public void onSuccess(HashMap<String, Object> hashMap) {
                        AdLogSwitch.log("adSdk 调用锁区成功 " + JSON.toJSONString(hashMap));
                        // Success needs status 200.0 and a data map whose locked entry is a
                        // Boolean; the callback receives it before any side effect runs.
                        if (((Double) hashMap.get("status")).equals(200.0)) {
                            Boolean locked = (Boolean) ((Map) hashMap.get("data")).get("locked");
                            resultCallback.onSuccess(locked);
                            if (locked){
                                // Only a locked result starts Sensors Data here. It uses the
                                // context set by configure and registers supplied values for the
                                // limited keys: ANDROID_ID, IMEI and MAC all get
                                // SensorsDataUtils.getIdentifier, and CARRIER gets getOperator.
                                SAConfigOptions configOptions = new SAConfigOptions("http://analytics.example/data/v1?project=mdd");
                                Map<String, String> limitKey = new HashMap<>();
                                limitKey.put(LimitKey.ANDROID_ID,
                                        SensorsDataUtils.getIdentifier(context));
                                limitKey.put(LimitKey.IMEI,
                                        SensorsDataUtils.getIdentifier(context));
                                limitKey.put(LimitKey.MAC,
                                        SensorsDataUtils.getIdentifier(context));
                                limitKey.put(LimitKey.CARRIER,
                                        SensorsDataUtils.getOperator(context));
                                configOptions.registerLimitKeys(limitKey);
                                SensorsDataAPI.startWithConfigOptions(context, configOptions);
                                // Only true is reported from this branch; a false result reaches
                                // the callback without any event.
                                AdEventReporter.reportLock(locked,"");
                            }
                        } else {
                            // A non-200 status sends the server message to onFailed and to
                            // reportLock with a null result.
                            resultCallback.onFailed((String) hashMap.get("message"));
                            AdEventReporter.reportLock(null,(String) hashMap.get("message"));
                        }
                    }

                    @Override public void onFailure(Throwable e) {
                        AdLogSwitch.log("adSdk 调用锁区失败 " + e.getMessage());
                        // The base observer's own failure handling runs first. The callback then
                        // gets the message with a fixed prefix, and the event is tagged lock_user,
                        // not lock_new.
                        super.onFailure(e);
                        resultCallback.onFailed("锁区失败 " + e.getMessage());
                        AdEventReporter.reportLockUser(null,e.getMessage());
                    }
                });

    }
}
