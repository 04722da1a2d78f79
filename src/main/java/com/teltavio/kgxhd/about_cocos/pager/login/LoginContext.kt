/*
 * Connects the login screen to a SimpleLoginPresenter. The constructor registers the object as a
 * lifecycle observer and creates one CompositeDisposable that is shared by LoginApiClient and the
 * presenter. Login calls and activity results are forwarded to the presenter. On ON_RESUME it
 * stops loading, and on ON_DESTROY it clears the disposables and detaches the presenter.
 */
package com.teltavio.kgxhd.about_cocos.pager.login

import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.android.base.application.BaseApp
import com.android.base.helper.DebugLog
import com.android.base.helper.ToastHelper
import com.teltavio.kgxhd.R

import io.reactivex.disposables.CompositeDisposable

class LoginContext(private val lifecycle: Lifecycle) : LifecycleObserver {
    private val apiClient: LoginApiClient
    private var disposables: CompositeDisposable? = null
    private var presenter: WxLoginBase

    init {
        // Registering at construction ties destroy and resume to the owning activity's lifecycle.
        this.lifecycle.addObserver(this)
        this.disposables = CompositeDisposable()
        this.apiClient = LoginApiClient(this.disposables!!)
        this.presenter = SimpleLoginPresenter()
    }

    fun showLoginError() {
        ToastHelper.show(BaseApp.instance().getString(R.string.account_login_failed))
        presenter.startLogin()
    }

    fun login() {
        presenter.skipLogin()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    fun attachView(view: LoginView) {
        // After destroy sets disposables to null, a later attach is skipped.
        disposables?.let {
            presenter.attach(view, it, apiClient)
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun destory() {
        disposables!!.clear()
        // Set to null after clearing so that attachView can no longer hand out the cleared
        // container.
        disposables = null
        presenter.detach()
        DebugLog.log("【登陆】=","destory")
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun resume() {
        presenter.stopLoading()
        DebugLog.log("【登陆】=","resume")
    }
}
