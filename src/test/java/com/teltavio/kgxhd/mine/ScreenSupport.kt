package com.teltavio.kgxhd.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.teltavio.kgxhd.about_cocos.pager.login.LoginApiClient
import com.teltavio.kgxhd.api.UserApi
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmAccessKey
import com.teltavio.kgxhd.waitFor
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared steps of the screen tests: waiting on background work, signing in, opening a screen as its caller does. */
object ScreenSupport {

    /** Signs in through WeChat login (wxCode) or registers this device as a guest (null), as the app does. */
    fun signIn(wxCode: String?) {
        var done = false
        if (wxCode != null) {
            LoginApiClient(CompositeDisposable()).verifyAccessKey(wxCode) { done = true }
        } else {
            UserApi.register().subscribe(object : BaseObserver<VmAccessKey>(null) {
                override fun onSuccess(vm: VmAccessKey?) {
                    App.user().setAccessKey(vm!!.accessKey!!).save()
                    done = true
                }
            })
        }
        assertTrue("signed in", waitFor { done })
    }

    /** Runs [start] from a plain host screen and builds the screen it started. */
    fun <T : Activity> open(type: Class<T>, start: (Activity) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun doubleTap(v: View) {
        repeat(2) { v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)) }
    }
}
