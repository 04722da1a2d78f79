/*
 * Builds the wrapped component's root and fills content_stub with the fixed popup content layout.
 * It then runs setupContent on that view, so the model's layout, exit button and PopConfig rules
 * are applied inside it.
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
 * Popup UI presenter with stub layout inflation and click handling.
 */
class StubPopupView(component: PopupComponent) : BasePopupView(component) {

    private var inflatedView: View? = null

    override fun getContentView(): View? {
        return inflatedView
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, model: PopupModel?): View {
        val root = super.createView(inflater, container, model)
        val stub = ViewHelper.findView(root, R.id.content_stub) as ViewStub
        stub.layoutResource = R.layout.red_lay_popup_content
        inflatedView = stub.inflate()
        // Clickable so taps inside the content are consumed instead of reaching the root listener
        // that may close the popup.
        getContentView()?.isClickable = true

        setupContent(model, getContentView())
        return root
    }
}
