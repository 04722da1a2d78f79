package com.teltavio.kgxhd.api

import com.android.base.helper.RxUtil
import com.android.base.net.BaseResponse
import com.android.base.net.DataFunction
import com.android.base.net.Params
import com.teltavio.kgxhd.network.CommonParams
import com.teltavio.kgxhd.remote.model.VmAccessKey
import com.teltavio.kgxhd.remote.model.VmAccount
import com.teltavio.kgxhd.remote.model.VmPushCardResult
import com.teltavio.kgxhd.remote.model.VmUserInfo
import com.teltavio.kgxhd.remote.model.VmVersion

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

import io.reactivex.Observable

/**
 * The user's account calls: register by device, WeChat login, user and account info, version
 * check, account cancellation and the real-name (ID card) check. The user is known to the server
 * by the accessKey header.
 */
object UserApi : ServiceBase() {

    val instance: UserApi
        get() = this

    /**
     * Registers this device (identified by the common headers) as a visitor and returns its key.
     */
    @JvmStatic
    fun register(): Observable<VmAccessKey> {
        return createService(Api::class.java).login(apiUrl("user/register"), CommonParams.buildCommonParams(),
            Params.instance().params())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * Binds the WeChat account given by the authorization code to this device's user, or logs in
     * as the user already bound to it.
     */
    @JvmStatic
    fun bindOrLoginByWechat(wxCode: String?): Observable<VmAccessKey> {
        return createService(Api::class.java).login(apiUrl("user/wechat/login"), CommonParams.buildCommonParams(),
            Params.instance().put("code", wxCode).params())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmStatic
    fun getUserInfo(): Observable<VmUserInfo> {
        return createService(Api::class.java).getUserInfo(apiUrl("user/info"), CommonParams.buildCommonParams())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmStatic
    fun getAccountInfo(): Observable<VmAccount> {
        return createService(Api::class.java).getAccount(apiUrl("user/account"), CommonParams.buildCommonParams())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmStatic
    fun checkVersion(): Observable<VmVersion> {
        return createService(Api::class.java).getVersion(apiUrl("app/version"), CommonParams.buildCommonParams())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    @JvmStatic
    fun cancelAccount(): Observable<Any> {
        return createService(Api::class.java).cancel(apiUrl("user/cancel"), CommonParams.buildCommonParams(),
            Params.instance().params())
            .flatMap(DataFunction())
            .compose(RxUtil.schedulerHelper())
    }

    /**
     * Checks that the ID card number belongs to the name. The caller chooses the schedulers.
     */
    fun matchCard(idCard: String, name: String): Observable<VmPushCardResult> {
        return createService(Api::class.java).matchCard(apiUrl("user/matchCard"), CommonParams.buildCommonParams(),
            Params.instance().put("idCard", idCard).put("name", name).params())
            .flatMap(DataFunction())
    }

    private interface Api {
        @FormUrlEncoded
        @POST
        fun login(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @FieldMap params: MutableMap<String, Any?>
        ): Observable<BaseResponse<VmAccessKey>>

        @FormUrlEncoded
        @POST
        fun cancel(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @FieldMap params: MutableMap<String, Any?>
        ): Observable<BaseResponse<Any>>

        @GET
        fun getUserInfo(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>
        ): Observable<BaseResponse<VmUserInfo>>

        @GET
        fun getAccount(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>
        ): Observable<BaseResponse<VmAccount>>

        @GET
        fun getVersion(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>
        ): Observable<BaseResponse<VmVersion>>

        @FormUrlEncoded
        @POST
        fun matchCard(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @FieldMap params: MutableMap<String, Any?>
        ): Observable<BaseResponse<VmPushCardResult>>
    }
}
