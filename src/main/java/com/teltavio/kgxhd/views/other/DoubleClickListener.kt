/*
 * Detects a double tap from raw touches: it counts ACTION_DOWN events and runs the callback when
 * two come within 500 ms. Its count and time persist across calls, so one instance belongs to one
 * view.
 */
package com.teltavio.kgxhd.views.other

import android.view.MotionEvent
import android.view.View

class DoubleClickListener(private val mCallback: () -> Unit) : View.OnTouchListener {
    private var clickCount = 0 // 记录点击次数
    private var lastClickTime: Long = 0 // 记录上次点击的时间

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            clickCount++
            if (1 == clickCount) { // 如果是第一次点击，记录下点击的时间
                lastClickTime = System.currentTimeMillis()
            } else if (2 == clickCount) { // 如果是第二次点击，则判断和上次点击的间隔
                val nowTime = System.currentTimeMillis()

                // Example: first down at 1000 ms and second at 1400 gives 400 < 500, so the
                // callback fires. A second down at 1600 gives 600, so that tap becomes the new
                // first tap.
                if (nowTime - lastClickTime < 500) { // 如果双击间隔小于500毫秒，则判定为双击事件
                    mCallback()

                    // 清空状态量
                    clickCount = 0
                    lastClickTime = 0
                } else {
                    // 否则点击次数改为 1
                    lastClickTime = nowTime
                    clickCount = 1
                }
            }
        }
        // Consumes every touch event, so the view's own touch handling does not run.
        return true
    }
}
