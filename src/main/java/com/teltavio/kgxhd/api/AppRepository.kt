/*
 * Wraps four HTTP calls in Rx Observables: app-open info, city lookup, and two reporting calls.
 * Each method creates the private Retrofit interface through createService, builds headers from
 * CommonParams and a parameter map through Params, then calls one endpoint. Relative paths are
 * joined to the API host by apiUrl, while the city lookup and the activation report pass fixed
 * absolute URLs through @Url. Typed calls flatMap the BaseResponse down to its payload, and every
 * chain ends with RxUtil.schedulerHelper().
 */
package com.teltavio.kgxhd.api

import com.android.base.application.AppStrategy
import com.android.base.helper.RxUtil
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.android.base.net.EmptyFunction
import com.android.base.net.Params
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.network.CommonParams
import com.teltavio.kgxhd.remote.model.VmCity
import com.teltavio.kgxhd.remote.model.VmMj

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

import io.reactivex.Observable

object AppRepository : ServiceBase() {

    fun fetchAppOpen(): Observable<VmMj> {
        val api = createService(AppApi::class.java)
        val url = apiUrl("app/open")
        return api.openApp(url, CommonParams.buildCommonParams(),
            Params.instance()
                .put("appVersion", "1.0.1")
                .put("pkgId", AppStrategy.strategy().pkgId()).params())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * The URL here is absolute and skips apiUrl, so changing the configured API host does not move
     * this request.
     */
    fun fetchCity(): Observable<VmCity> {
        val api = createService(AppApi::class.java)
        val url = "https://api.backend.example/sf/ip/getCity"
        return api.getCity(url, CommonParams.buildCommonParams(), Params.instance().put("appId", AppStrategy.strategy().appId())
            .put("product", AppStrategy.strategy().appEngName()).params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())

    }


    /**
     * Returns the BaseResponse itself rather than unwrapping a payload, so the caller sees the
     * whole response; the device id is read from App.configRemb() at call time.
     */
    @JvmStatic
    fun reportDevice(dsp: String, product: String): Observable<BaseResponse<*>> {
        val api = createService(AppApi::class.java)
        val url = apiUrl("report")
        return api.reportEvent(
            url, CommonParams.buildCommonParams(), Params.instance()
                .put("dsp", dsp)
                .put("product", product).put("os", "android")
                .put("ocpcDeviceId", App.configRemb().deviceId)
                .put("sourceProduct", AppStrategy.strategy().appEngName()).params()
        )
            .compose(RxUtil.schedulerHelper())
    }


    /**
     * Reports a device activation; [trans] optionally adds a transId / subDType pair.
     */
    @JvmStatic
    fun reportHuoShan(
        deviceId: String,
        dtype: Int,
        trans: Pair<String, Int?>? = null
    ): Observable<BaseResponse<*>> {
        // Base parameters are built first; the optional pair is added afterwards so transId and
        // subDType appear only when trans is given.
        val map = Params.instance()
            .put("product", AppStrategy.strategy().appEngName())
            .put("os", "android")
            .put("userId", App.userId())
            .put("did", deviceId)
            .put("dtype", dtype)
            .params()
        // For example, trans = "t1" to 2 adds transId=t1 and subDType=2 to the query alongside the
        // base parameters.
        if (trans != null) {
            map.put("transId", trans.first)
            map.put("subDType", trans.second)
        }
        val api = createService(AppApi::class.java)
        return api.reportHuoShan("https://api.backend.example/sf/rk/cs", CommonParams.buildCommonParams(), map)
            .flatMap(EmptyFunction())
            .compose(RxUtil.schedulerHelper())
    }

    private interface AppApi {
        @GET
        fun reportEvent(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @QueryMap params: MutableMap<String, Any?>
        ): Observable<BaseResponse<Any>>

        @FormUrlEncoded
        @POST
        fun openApp(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @FieldMap params: MutableMap<String, Any?>
        ): Observable<BaseResponse<VmMj>>

        @GET
        fun getCity(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @QueryMap params: MutableMap<String, Any?>
        ): Observable<BaseResponse<VmCity>>

        @GET
        fun reportHuoShan(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @QueryMap params: MutableMap<String, Any?>
        ): Observable<BaseResponse<Any>>
    }
}
