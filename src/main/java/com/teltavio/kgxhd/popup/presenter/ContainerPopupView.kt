/*
 * Root layer of a popup: createView inflates the container layout, applies the model's background
 * color, and makes a tap on the root close the popup when isCloseEnabled is true. show and hide
 * fade that container with fixed fade animations, ignoring animRes and animated. hide reports
 * completion through the callback once the fade-out ends.
 */
package com.teltavio.kgxhd.popup.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.android.base.helper.ViewHelper
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.popup.contract.PopupCallback
import com.teltavio.kgxhd.popup.contract.PopupComponent
import com.teltavio.kgxhd.popup.contract.PopupModel

/**
 * Popup root container that animates in and out and dismisses on click when closing is enabled.
 */
class ContainerPopupView : PopupComponent {

    /**
     * Set by createView; until then show and hide return without doing anything, so hide's
     * listener is never called.
     */
    private var rootLayout: ViewGroup? = null

    override fun show(context: Context?, animRes: Int, animated: Boolean) {
        val container = rootLayout ?: return
        // Brings the container back after a previous hide left it GONE, so the fade-in is visible.
        if (container.visibility == View.GONE) {
            container.visibility = View.VISIBLE
        }

        val animation = AnimationUtils.loadAnimation(context, R.anim.const_anim_fade_in)
        container.startAnimation(animation)
    }

    override fun hide(context: Context?, animRes: Int, animated: Boolean, listener: PopupCallback) {
        val container = rootLayout ?: return
        val animation = AnimationUtils.loadAnimation(context, R.anim.const_anim_fade_out)
        container.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit

            override fun onAnimationEnd(animation: Animation) {
                // Set to GONE only after the fade ends, so the fade-out stays visible; onFinished
                // follows, signalling that the whole popup is gone.
                rootLayout!!.visibility = View.GONE
                listener.onFinished()
            }

            override fun onAnimationRepeat(animation: Animation) = Unit
        })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, model: PopupModel?): View {
        val root = inflater.inflate(R.layout.red_lay_popup, container, false)
        rootLayout = ViewHelper.findView(root, R.id.rootlay) as ViewGroup?
        val colorRes = model?.backgroundColorRes
        if (colorRes != null) {
            rootLayout?.setBackgroundResource(colorRes)
        }
        root.setOnClickListener { onContainerClick(model, it) }
        return root
    }

    companion object {
        private fun onContainerClick(model: PopupModel?, view: View?) {
            if (model?.isCloseEnabled == true) {
                model.onCloseClick()
            }
        }
    }
}
