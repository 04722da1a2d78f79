/*
 * Handles the app-open status response. It stores the Android pass flag in both the caller's
 * bundle and the "ui_status" preference, using a synchronous commit, then resumes the splash flow
 * through prepareSplash.
 */
package com.teltavio.kgxhd.about_cocos.pager.initialize

import android.os.Bundle

import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.teltavio.kgxhd.share.ChannelChecker
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmMj

import io.reactivex.disposables.CompositeDisposable

class MjStatusCallback(private val bundle: Bundle, private val presenter: DefaultSplashPresenter, disposable: CompositeDisposable?) : BaseObserver<VmMj>(disposable) {

    override fun onSuccess(mj: VmMj?) {
        if (mj != null) {
            val isAndroidPass = mj.isAndroidPass
            if (isAndroidPass) {
                bundle.putBoolean("status_ui_for_bundle", true)
                Pref.edit().putBoolean("ui_status", true).commit()
            } else {
                Pref.edit().putBoolean("ui_status", false).commit()
                bundle.putBoolean("status_ui_for_bundle", false)
            }
            presenter.prepareSplash(mj.isMustApply)
        } else {
            presenter.prepareSplash(!ChannelChecker.isSpecialChannel())
        }
    }

    override fun onFailure(e: ApiException) {
        super.onFailure(e)
        bundle.putBoolean("status_ui_for_bundle", false)
        presenter.prepareSplash(!ChannelChecker.isSpecialChannel())
    }
}
