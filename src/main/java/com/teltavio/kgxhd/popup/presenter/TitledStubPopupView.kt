/*
 * Builds the popup the same way as StubPopupView, but with a content layout that has a title view;
 * after setupContent, bindTitle fills that title from PopConfig.
 */
package com.teltavio.kgxhd.popup.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import com.android.base.helper.ViewHelper
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.popup.contract.PopupComponent
import com.teltavio.kgxhd.popup.contract.PopupModel

/**
 * Popup UI presenter with title binding and config-based visibility rules.
 */
class TitledStubPopupView(component: PopupComponent) : BasePopupView(component) {

    private var inflatedView: View? = null

    override fun getContentView(): View? {
        return inflatedView
    }

    private fun bindTitle(model: PopupModel?) {
        // Layouts without a title view are left untouched.
        val titleView = ViewHelper.findView(getContentView(), R.id.title) as TextView? ?: return
        // model must be non-null; a missing config or an empty title hides the title view instead
        // of showing it.
        val config = model!!.config
        if (config != null && TextUtil.isNotEmpty(config.title)) {
            titleView.text = config.title
            return
        }
        ViewHelper.hide(titleView)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, model: PopupModel?): View {
        val root = super.createView(inflater, container, model)
        val stub = ViewHelper.findView(root, R.id.content_stub) as ViewStub
        stub.layoutResource = R.layout.red_lay_popup_content_with_title
        inflatedView = stub.inflate()
        // Clickable so content taps are consumed before they reach the root's close-on-click
        // listener.
        getContentView()?.isClickable = true

        setupContent(model, getContentView())
        bindTitle(model)
        return root
    }
}
