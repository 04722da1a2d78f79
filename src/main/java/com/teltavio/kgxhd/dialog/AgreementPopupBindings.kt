/*
 * Binds the agreement popup's three text views to the callbacks passed in the constructor, and is
 * invoked with the popup, its root view and a disposable container. Only the confirm button closes
 * the popup.
 */
package com.teltavio.kgxhd.dialog

import android.view.View
import com.teltavio.kgxhd.ui.binding.ShapeTextBinding
import com.teltavio.kgxhd.ext.ClickHelper.onClick
import com.teltavio.kgxhd.popup.PopupFragment
import io.reactivex.disposables.CompositeDisposable

class AgreementPopupBindings(
    private val ok: () -> Unit,
    private val user: () -> Unit,
    private val privacy: () -> Unit) : (PopupFragment, View, CompositeDisposable) -> Unit
{
    override fun invoke(popup: PopupFragment, view: View, compositeDisposable: CompositeDisposable)
    {
        val bind = ShapeTextBinding.bind(view)
        val userButton = bind.tvAgree
        val privacyButton = bind.tvPrivacy
        val okButton = bind.tvBtn

        // The view named tvAgree gets a fixed label and serves as the user-agreement link.
        userButton.text = "《用户协议》"

        // The popup is dismissed before ok() runs, so the callback works with the popup already
        // closing.
        okButton.onClick {
            PopupFragment.PopupHelper.dismissIfShowing(popup)
            ok()
        }

        // The user and privacy links leave the popup open, so the user can return to it and
        // confirm.
        userButton.onClick {
            user()
        }

        privacyButton.onClick {
            privacy()
        }
    }
}
