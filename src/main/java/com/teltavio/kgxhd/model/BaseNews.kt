/*
 * Gives NewsItem implementations shared defaults and state: a click flag, a last-comment
 * timestamp, zero or null answers for optional metrics, and a JSON toString. Subclasses such as
 * VmNews.NewsKH override the content accessors. They call getPubTime to turn an epoch-millisecond
 * timestamp into a relative label.
 */
package com.teltavio.kgxhd.model

import com.android.base.helper.gson
import com.android.base.proguard.Keep

/**
 * base news ，提供部分默认实现
 */

abstract class BaseNews : NewsItem, Keep {
    private fun getRequestId(): String {
        return if (this is VmNews.NewsKH) this.requestId ?: "" else ""
    }

    @Transient
    protected var hasClick = false
    @Transient
    protected var isExposure = false
    @Transient
    private var lastCommentTime: Long = 0

    override fun click(page: String?, channel: String?) {
        hasClick = true
    }

    open fun click(page: String?, channel: String?, pos: Int, hasRedbag: Boolean, leftReadCount: Int) {
        hasClick = true
    }



    override fun duration(): Int {
        return 0
    }

    override fun viewTimes(): Int {
        return 0
    }

    override fun typeName(): String? {
        return null
    }

    override fun isTopicPk(): Boolean {
        return false
    }

    override fun exposure(page: String?) {}

    /**
     * Splits the elapsed time into whole days plus a remainder; under one day yields 最新.
     * Otherwise, 2 days 5 hours ago leaves 18000 s, so hour 5 gives 5小时前. 1 day 30 minutes ago
     * gives 30分钟前, and a remainder under a minute becomes 1分钟前.
     */
    protected fun getPubTime(pubTime: Long): String {
        val intervalSecond = ((System.currentTimeMillis() - pubTime) / 1000).toFloat()
        val actualDay = (intervalSecond / (60 * 60 * 24)).toInt()

        return if (actualDay == 0) {
            "最新" //小于一天，则显示最新
        } else {
            val remainSecond = intervalSecond - actualDay * 3600 * 24
            val actualHour = remainSecond.toInt() / 3600
            if (actualHour <= 1) {
                val actualMinute = (remainSecond / 60).toInt()
                (if (actualMinute == 0) 1 else actualMinute).toString() + "分钟前"
            } else {
                actualHour.toString() + "小时前"
            }
        }
    }


    override fun networkShowType(): Int {
        return 0
    }

    override fun isPureNews(): Boolean {
        return false
    }

    override fun hasClick(): Boolean {
        return hasClick
    }

    override fun lastCommentTime(): Long {
        return lastCommentTime
    }

    override fun setLastCommentTime(lastCommentTime: Long) {
        this.lastCommentTime = lastCommentTime
    }

    override fun toString(): String {
        return gson().toJson(this)
    }

    companion object {

        const val ZERO = "0"
    }
}
