/*
 * Calls the two friend-binding endpoints, whose relative paths are fixed in the @GET annotations
 * and so resolve against the base URL of the Retrofit service that ApiManager returns, not through
 * apiUrl. Both methods unwrap the response payload and end with RxUtil.schedulerHelper().
 */
package com.teltavio.kgxhd.api

import com.android.base.helper.RxUtil
import com.android.base.net.ApiManager
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.android.base.net.Params
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.network.CommonParams
import com.teltavio.kgxhd.remote.model.VmBindMaster
import com.teltavio.kgxhd.remote.model.VmMasterInfo

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

import io.reactivex.Observable

object InviteRepository : ServiceBase() {

    /**
     * Queries friend/submitBound with the given masterId and unwraps the VmMasterInfo payload.
     */
    fun fetchMasterInfo(masterId: String): Observable<VmMasterInfo> {
        val api = ApiManager.instance().getApiService(InviteApi::class.java)
        return api.submitBound(CommonParams.buildCommonParams(), Params.instance().put("masterId", masterId).params())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }


    /**
     * inviteNumber is sent as both masterId and code, and the headers come from
     * buildParamsWithBlackBox instead of buildCommonParams, unlike fetchMasterInfo.
     */
    fun bindMaster(inviteNumber: String?): Observable<VmBindMaster> {
        val api = ApiManager.instance().getApiService(InviteApi::class.java)
        return api.boundFriend(
            CommonParams.buildParamsWithBlackBox(),
            Params.instance()
                .put("masterId", inviteNumber)
                .put("code", inviteNumber)
                .put("userId", App.userId())
                .params()
        )
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }


    interface InviteApi {
        @GET("friend/boundFriend")
        fun boundFriend(
            @HeaderMap header: MutableMap<String, Any>,
            @QueryMap params: MutableMap<String, Any>
        ): Observable<BaseResponse<VmBindMaster>>

        @GET("friend/submitBound")
        fun submitBound(
            @HeaderMap header: MutableMap<String, Any>,
            @QueryMap params: MutableMap<String, Any>
        ): Observable<BaseResponse<VmMasterInfo>>
    }
}
