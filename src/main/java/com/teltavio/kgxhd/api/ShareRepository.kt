/*
 * Fetches the share URL from conf/url with only the shared headers and an empty parameter map,
 * then unwraps the VmShareUrl payload. The path goes through @Url as a relative string, so
 * Retrofit resolves it against the base URL of the service ApiManager supplies rather than through
 * apiUrl.
 */
package com.teltavio.kgxhd.api

import com.android.base.helper.RxUtil
import com.android.base.net.ApiManager
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.android.base.net.Params
import com.teltavio.kgxhd.network.CommonParams
import com.teltavio.kgxhd.remote.model.VmShareUrl

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

import io.reactivex.Observable

object ShareRepository : ServiceBase() {

    fun fetchShareUrl(): Observable<VmShareUrl> {
        val api = ApiManager.instance().getApiService(ShareApi::class.java)
        return api.getShareUrl(
            "conf/url",
            CommonParams.buildCommonParams(),
            Params.instance().params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }


    interface ShareApi {
        @GET
        fun getShareUrl(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @QueryMap params: MutableMap<String, Any?>
        ): Observable<BaseResponse<VmShareUrl>>
    }
}
