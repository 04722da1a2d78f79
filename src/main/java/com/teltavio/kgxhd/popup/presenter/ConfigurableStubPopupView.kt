/*
 * Builds the wrapped component's root, then inflates the model's own layoutRes into content_stub
 * and hands that view straight to the model, without setupContent's exit button or PopConfig
 * handling.
 */
package com.teltavio.kgxhd.popup.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewHelper
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.popup.contract.PopupComponent
import com.teltavio.kgxhd.popup.contract.PopupModel

/**
 * Popup UI presenter with dynamic stub layout resolved from the model.
 */
class ConfigurableStubPopupView(component: PopupComponent) : BasePopupView(component) {

    private var inflatedView: View? = null

    override fun getContentView(): View? {
        return inflatedView
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, model: PopupModel?): View {
        val root = super.createView(inflater, container, model)
        val stub = ViewHelper.findView(root, R.id.content_stub) as ViewStub
        stub.layoutResource = model!!.layoutRes
        inflatedView = stub.inflate()
        // Clickable content consumes taps, so they do not reach the root's click listener, which
        // closes the popup.
        getContentView()?.isClickable = true

        model.setContentView(getContentView())
        return root
    }
}
