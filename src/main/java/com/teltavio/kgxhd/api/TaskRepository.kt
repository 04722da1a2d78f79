/*
 * Posts a daily-task reward claim for one taskId, sending the id as a query parameter even though
 * the method is POST. The response is returned as ResultHolder directly, with no BaseResponse
 * unwrapping, so whatever status it carries is left to the caller.
 */
package com.teltavio.kgxhd.api

import com.android.base.helper.RxUtil
import com.android.base.net.Params
import com.teltavio.kgxhd.network.CommonParams
import com.teltavio.kgxhd.remote.model.ResultHolder

import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

import io.reactivex.Observable

object TaskRepository : ServiceBase() {

    fun claimReward(taskId: Int): Observable<ResultHolder> {
        val api = createService(TaskApi::class.java)
        return api.postReward(
            "task/daily/getReward",
            CommonParams.buildCommonParams(),
            Params.instance().put("taskId", taskId).params()
        )
            .compose(RxUtil.schedulerHelper())
    }

    interface TaskApi {
        @POST
        fun postReward(
            @Url url: String,
            @HeaderMap header: MutableMap<String, Any>,
            @QueryMap params: MutableMap<String, Any?>
        ): Observable<ResultHolder>
    }
}
