package com.teltavio.kgxhd.api

import com.teltavio.kgxhd.waitFor
import android.os.Looper
import com.android.base.net.exception.ApiException
import com.teltavio.kgxhd.about_cocos.pager.login.LoginApiClient
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.limit.CityLimiter
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmConf
import com.teltavio.kgxhd.stub.StubServer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's server calls, through its repositories, against the stand-in backend (StubServer). */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    @Before
    fun setUp() {
        StubServer.reset()
        StubServer.start()
    }


    /** The value the call delivers to a BaseObserver, or the ApiException it fails with. */
    private fun outcome(call: Observable<*>): Any? {
        var result: Any? = null
        var done = false
        call.subscribe(object : BaseObserver<Any?>(null) {
            override fun onSuccess(vm: Any?) { result = vm; done = true }
            override fun onFailure(e: ApiException) { result = e; done = true }
        })
        assertTrue("no answer", waitFor { done })
        return result
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> await(call: Observable<T>): T {
        val r = outcome(call)
        if (r is ApiException) throw AssertionError("failed: ${r.code} ${r.displayMessage}", r)
        return r as T
    }

    /** Registers a visitor the way the splash does and returns its user id. */
    private fun registerVisitor(): String {
        val key = await(UserApi.register()).accessKey!!
        App.user().setAccessKey(key).save()
        return App.userId()
    }

    /** S2: a visitor is registered, app/open answers, and the fetched config is what VmConf.load() returns. */
    @Test
    fun registerAndConfig() {
        val userId = registerVisitor()
        assertTrue(StubServer.accounts.containsKey(userId))
        assertTrue(await(AppRepository.fetchAppOpen()).isAndroidPass)

        assertEquals("YOUR_TT_APP_ID", VmConf.load().androidAdIds.ttAppId)
        await(ConfigRepository.fetchConfig())
        val conf = VmConf.load()
        assertEquals("stub_tt", conf.androidAdIds.ttAppId)
        assertEquals("stub_group", conf.kefuGroupId)
        assertEquals("示例工作室", conf.company)
        assertNotNull(conf.shenHe)
        assertTrue(StubServer.requests.any { it.startsWith("GET /g10-kgxhd/app/common") })
    }

    /** L2: the WeChat code binds the visitor's account, the account is stored, and the profile follows. */
    @Test
    fun wechatLogin() {
        val userId = registerVisitor()
        var ok: Boolean? = null
        LoginApiClient(CompositeDisposable()).verifyAccessKey("wx1") { ok = it }
        assertTrue(waitFor { ok != null })
        assertEquals(true, ok)
        assertEquals(userId, App.userId())
        assertEquals("wx1", App.user().wxCode)
        assertFalse(App.isAnonymous())
        assertEquals("微信用户wx1", await(UserApi.getUserInfo()).nickName)
    }

    /** L2: a request goes out with the headers it was built with, though the next one is built (with a new key) before it runs. */
    @Test
    fun requestKeepsItsOwnHeaders() {
        val userId = registerVisitor()
        val info = UserApi.getUserInfo()
        App.user().setAccessKey("0_$userId").save()
        UserApi.getAccountInfo()
        assertEquals("用户$userId", await(info).nickName)
    }

    /** M8: after logout the requests go out without the account's key. */
    @Test
    fun logoutDropsTheKey() {
        val userId = registerVisitor()
        assertTrue(await(ShareRepository.fetchShareUrl()).shareUrl!!.endsWith("inviter=$userId"))
        App.logout()
        assertTrue(await(ShareRepository.fetchShareUrl()).shareUrl!!.endsWith("inviter="))
    }

    /** M1: the account answer carries the stored nickname and avatar. */
    @Test
    fun account() {
        val userId = registerVisitor()
        StubServer.accounts[userId]!!.apply { nickName = "小明"; photoUrl = "http://127.0.0.1/avatar/a.png" }
        val account = await(UserApi.getAccountInfo())
        assertEquals("小明", account.nickName)
        assertEquals("http://127.0.0.1/avatar/a.png", account.photoUrl)
    }

    /** M5: a newer version on the server needs an update and names a download URL; the same version does not. */
    @Test
    fun version() {
        val newer = await(UserApi.checkVersion())
        assertTrue(newer.isUpdateNeeded)
        assertTrue(newer.url!!.startsWith(StubServer.baseUrl + "download/"))
        StubServer.latestVersion = 101
        assertFalse(await(UserApi.checkVersion()).isUpdateNeeded)
    }

    /** M7: cancel removes the account on the server; its key is then refused with 401. */
    @Test
    fun cancelAccount() {
        val userId = registerVisitor()
        await(UserApi.cancelAccount())
        assertFalse(StubServer.accounts.containsKey(userId))
        assertEquals(401, (outcome(UserApi.getUserInfo()) as ApiException).code)
    }

    /** P1: the inviter is looked up by code; binding succeeds once with its reward, then is refused. */
    @Test
    fun invite() {
        val masterId = registerVisitor()
        StubServer.accounts[masterId]!!.nickName = "师父"
        registerVisitor()
        assertEquals("师父", await(InviteRepository.fetchMasterInfo(masterId)).nickName)
        val bound = await(InviteRepository.bindMaster(masterId))
        assertTrue(bound.isSuccess)
        assertEquals(100, bound.amount)
        assertFalse(await(InviteRepository.bindMaster(masterId)).isSuccess)
    }

    /** P2: matchCard accepts the name that belongs to the id number and refuses another. */
    @Test
    fun matchCard() {
        StubServer.identities["110101199001011234"] = "张三"
        assertTrue(await(UserApi.matchCard("110101199001011234", "张三")).isSuccess)
        val refused = await(UserApi.matchCard("110101199001011234", "李四"))
        assertFalse(refused.isSuccess)
        assertEquals("姓名与身份证号不匹配", refused.message)
    }

    /** X3, H1: the task reward claim and the share link. */
    @Test
    fun taskRewardAndShareUrl() {
        val userId = registerVisitor()
        assertEquals("task 7 rewarded", await(TaskRepository.claimReward(7)).result)
        assertTrue(await(ShareRepository.fetchShareUrl()).shareUrl!!.endsWith("share?inviter=$userId"))
    }

    /** S2, H5: the region lock answers unlocked (stored), then the city look-up gives the city. */
    @Test
    fun regionLockAndCity() {
        CityLimiter.setCached(false)
        var answer: List<Any>? = null
        CityLimiter.requestCityLimit { locked, city, ocpc, limitCity -> answer = listOf(locked, city, ocpc, limitCity) }
        assertTrue(waitFor { answer != null })
        assertEquals(listOf(false, "杭州市", true, false), answer)
        assertFalse(CityLimiter.getLocked())
        assertTrue(StubServer.requests.any { it.startsWith("POST /safe/adrd/lc") })
        assertTrue(StubServer.requests.any { it.startsWith("GET /sf/ip/getCity") })
    }
}
