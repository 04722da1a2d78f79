/*
 * Binds a two-button popup whose left button logs the user out and restarts the app from the
 * splash screen. Its right button only closes the popup.
 */
package com.teltavio.kgxhd.dialog

import android.app.Activity
import android.view.View
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.SplashActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.util.ActivityStack
import com.teltavio.kgxhd.popup.PopupFragment
import io.reactivex.disposables.CompositeDisposable

class PopupBindings(private val activity: Activity) :
    (PopupFragment?, View, CompositeDisposable?) -> Unit {
    override fun invoke(
        popupFragment: PopupFragment?,
        view: View,
        compositeDisposable: CompositeDisposable?
    ) {
        // One listener serves both buttons and tells them apart by view id, so any id other than
        // leftText only dismisses.
        val listener = View.OnClickListener {
            if (it.id == R.id.leftText) {
                // The popup argument is nullable in the signature, but a click throws if it was
                // null.
                PopupFragment.PopupHelper.dismissIfShowing(popupFragment!!)
                // The order is dismiss, clear the session, finish every stacked activity, then
                // launch the splash screen from the stored activity.
                App.logout()
                ActivityStack.finishAll()
                SplashActivity.start(activity)
            } else {
                PopupFragment.PopupHelper.dismissIfShowing(popupFragment!!)
            }
        }
        view.findViewById<View>(R.id.leftText).setOnClickListener(listener)
        view.findViewById<View>(R.id.rightText).setOnClickListener(listener)
    }
}
