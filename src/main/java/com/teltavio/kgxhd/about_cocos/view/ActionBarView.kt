/*
 * Builds a toolbar by inflating one fixed layout into this RelativeLayout and keeping references
 * to its back area, up label, icon, more label, title and close label. The children are looked up
 * once in the constructor through findView, so a field is null only when the layout lacks that id.
 * The setters return this so that calls can be chained.
 */
package com.teltavio.kgxhd.about_cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.ViewUtils
import com.teltavio.kgxhd.R

class ActionBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var rootView: View? = null
    /**
     * The JvmName makes the Java getter getvUp instead of the default getVUp, and vMore and vTitle
     * do the same.
     */
    @get:JvmName("getvUp")
    var vUp: TextView? = null
        private set
    private var vIcon: ImageView? = null
    private var vBack: View? = null
    @get:JvmName("getvMore")
    var vMore: TextView? = null
        private set

    @get:JvmName("getvTitle")
    var vTitle: TextView? = null
        private set
    var tvColse: TextView? = null
    val tvColse1: TextView?
        get() = tvColse
    private var clContainer: ConstraintLayout? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as root attaches the layout and returns this view itself, so
        // findView searches all of the bar's children.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_actionbar, this)
        vUp = findView(R.id.tv_up)
        vBack = findView(R.id.rl_back)
        vIcon = findView(R.id.iv_back)
        vMore = findView(R.id.tv_more)
        vTitle = findView(R.id.tv_title)
        tvColse = findView(R.id.tv_close)
        clContainer = findView(R.id.cl_container)
        ViewUtils.setup(clContainer)
    }

    fun <V : View> findView(id: Int): V? {
        return rootView?.findViewById(id)
    }

    fun setBackClickListener(listener: android.view.View.OnClickListener?): ActionBarView {
        // A null listener disables the up label, so passing null both clears the back area's
        // handler and disables the label.
        ViewUtils.ensure(vUp)?.isEnabled = (listener != null)
        vBack?.setOnClickListener(listener)
        return this
    }

    fun setTitle(s: String?): ActionBarView {
        vTitle?.text = s
        return this
    }

    fun setUpIcon(resId: Int): ActionBarView {
        vUp?.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
        return this
    }
}
