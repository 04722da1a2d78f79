/*
 * Lays out a RecyclerView like a pager. A PagerSnapHelper makes each scroll settle on a whole
 * item. The OnPageSelectedListener hears about a page in two cases: when the first child attaches,
 * and when scrolling goes idle. In both cases it is told only when exactly one child view is
 * attached.
 */
package com.teltavio.kgxhd.views.other

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.base.view.BaseLinearLayoutManager

class ViewPagerLayoutManager constructor() : BaseLinearLayoutManager(null, null) {

    interface OnPageSelectedListener {
        /**
         * isBottom is true when postion is the last adapter position.
         */
        fun onPageSelected(postion: Int, isBottom: Boolean, itemView: View)
    }

    private var scrollOffset = 0
    private var snapHelper: PagerSnapHelper? = PagerSnapHelper()
    private var pageListener: OnPageSelectedListener? = null


    companion object {

    }

    // recyclerView初始化后会回调该方法
    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Snapping must be attached once the RecyclerView exists, so this happens here rather than
        // in the constructor.
        snapHelper!!.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }


    // The first page attached is reported as selected, as a settled scroll reports its page.
    private var childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // With a single attached child, only the first page shown on initial layout passes
            // this check. Example: with itemCount 5, a lone child at position 4 reports isBottom
            // true.
            if (null != pageListener && childCount == 1) {
                pageListener!!.onPageSelected(getPosition(view), getPosition(view) == itemCount - 1, view)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    // RecyclerView滑动状态发生改变时回调该方法
    // SCROLL_STATE_IDLE : 闲置状态
    // SCROLL_STATE_DRAGGING；拖拽状态
    // SCROLL_STATE_SETTING：滑动后自动resetting状态
    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // 根据SnapHelper找到当前itemview
                val view = snapHelper!!.findSnapView(this)!!
                val postion = getPosition(view)
                // After a snap settles, exactly one child should remain attached. While a
                // neighbouring page is still partly visible, nothing is reported.
                if (null != pageListener && childCount == 1) {
                    pageListener!!.onPageSelected(postion, postion == itemCount - 1, view)
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // 根据SnapHelper找到当前itemview
                val view = snapHelper!!.findSnapView(this)!!
                getPosition(view)

            }
            RecyclerView.SCROLL_STATE_SETTLING -> {

                // 根据SnapHelper找到当前itemview
                val view = snapHelper!!.findSnapView(this)!!
                getPosition(view)

            }
        }

    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Holds only the most recent delta, not a running total; its sign gives the direction.
        scrollOffset = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        scrollOffset = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
