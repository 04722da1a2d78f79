/*
 * Loads the common app configuration from app/common with only the shared headers and no query
 * parameters, unwraps the VmConf payload, and calls refresh() on each received value in doOnNext,
 * so that side effect runs before the value reaches any subscriber.
 */
package com.teltavio.kgxhd.api

import com.android.base.helper.RxUtil
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.teltavio.kgxhd.network.CommonParams
import com.teltavio.kgxhd.remote.model.VmConf

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

import io.reactivex.Observable

object ConfigRepository : ServiceBase() {

    @JvmStatic
    fun fetchConfig(): Observable<VmConf> {
        val api = createService(ConfigApi::class.java)
        val url = apiUrl("app/common")
        return api.getCommon(url, CommonParams.buildCommonParams())
            .flatMap(DataFunction())
            .doOnNext { it.refresh() }
            .compose(RxUtil.schedulerHelper())
    }

    private interface ConfigApi {
        @GET
        fun getCommon(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>
        ): Observable<BaseResponse<VmConf>>
    }
}
