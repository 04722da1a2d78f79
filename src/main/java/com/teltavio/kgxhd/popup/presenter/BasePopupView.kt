/*
 * Wraps another PopupComponent and layers an animated content view over it, which subclasses
 * expose through getContentView. show runs the wrapped component first, then animates the content
 * in. hide reverses the order: it animates the content out and sets it GONE before the wrapped
 * component hides and invokes the callback. Subclasses call setupContent after inflating to attach
 * the model's layout, the exit button and PopConfig sizing.
 */
package com.teltavio.kgxhd.popup.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.annotation.AnimRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.ViewHelper
import com.android.base.util.TextUtil
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.popup.contract.PopupCallback
import com.teltavio.kgxhd.popup.contract.PopupComponent
import com.teltavio.kgxhd.popup.contract.PopupModel
import com.teltavio.kgxhd.views.dialogfragment.model.PopConfig

/**
 * Shared popup rendering with component delegation and pluggable content views.
 */
abstract class BasePopupView(
    val component: PopupComponent
) : PopupComponent {

    /**
     * Null until a subclass has inflated its content; a null view makes show skip the content
     * animation and makes hide delegate at once.
     */
    protected abstract fun getContentView(): View?

    override fun show(context: Context?, @AnimRes animRes: Int, animated: Boolean) {
        component.show(context, animRes, animated)

        val contentView = getContentView()
        if (animated && contentView != null) {
            contentView.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(context, animRes)
            contentView.startAnimation(animation)
        }
    }

    override fun hide(context: Context?, @AnimRes animRes: Int, animated: Boolean, listener: PopupCallback) {
        // Without animation or content there is nothing to wait for, so the wrapped component
        // hides immediately and is the one that calls listener.
        if (!animated || getContentView() == null) {
            component.hide(context, animRes, animated, listener)
            return
        }

        val animation = AnimationUtils.loadAnimation(context, animRes)
        getContentView()!!.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit

            override fun onAnimationEnd(animation: Animation) {
                // The wrapped component's hide runs only after the content exit ends, so both
                // animations play in sequence rather than together.
                getContentView()!!.visibility = View.GONE
                component.hide(context, animRes, animated, listener)
            }

            override fun onAnimationRepeat(animation: Animation) = Unit
        })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, model: PopupModel?): View {
        return component.createView(inflater, container, model)
    }

    protected fun setupContent(model: PopupModel?, rootView: View?) {
        val contentLayout = ViewHelper.findView(rootView, R.id.content) as ConstraintLayout
        attachContentView(model, contentLayout)

        val exitView = ViewHelper.findView(rootView, R.id.exit) as ImageView?
        exitView?.setOnClickListener { onCloseClick(model, it) }

        // model must be non-null here; without a config only the layout and exit click are
        // applied, and the exit view keeps whatever visibility it already has.
        val config = model!!.config ?: return
        if (TextUtil.isNotEmpty(config.content)) {
            // Deferred with post so the width read in adjustHeightByRatio comes after the layout
            // has been measured.
            contentLayout.post { adjustHeightByRatio(contentLayout, config) }
        }

        val cancelable = config.cancelable
        exitView?.visibility = if (cancelable) View.VISIBLE else View.GONE
        // padding holds four dp values in left, top, right, bottom order, the order setPadding
        // takes them.
        val padding = config.padding ?: return
        contentLayout.setPadding(
            ViewHelper.dp2px(padding[0]),
            ViewHelper.dp2px(padding[1]),
            ViewHelper.dp2px(padding[2]),
            ViewHelper.dp2px(padding[3])
        )
    }

    protected fun attachContentView(model: PopupModel?, contentLayout: ViewGroup) {
        val child = ViewHelper.inflate(model!!.layoutRes, contentLayout)
        model.setContentView(child)
    }

    companion object {
        private fun onCloseClick(model: PopupModel?, view: View?) {
            model!!.onCloseClick()
        }

        // The config content holds a "width:height" ratio for the content area.
        private fun adjustHeightByRatio(contentLayout: ConstraintLayout, config: PopConfig) {
            try {
                val params = contentLayout.layoutParams
                val ratio = config.content?.split(":")?.toTypedArray()
                val width = contentLayout.width
                // Height follows the ratio with integer math: width 600 and content "3:4" give 600
                // * 4 / 3 = 800 pixels.
                params.height = width * ratio!![1].toInt() / ratio[0].toInt()
                contentLayout.requestLayout()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }
}
