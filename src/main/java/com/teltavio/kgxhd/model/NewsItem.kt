/*
 * Defines what a news feed entry exposes for display and tracking: text, images, timing, source,
 * and click and comment state. Several methods carry defaults (duration 0, not pure news, no type
 * name, no-op exposure), so implementers override only what they use. Since it extends
 * Serializable, implementations can go through Java serialization.
 */
package com.teltavio.kgxhd.model

import java.io.Serializable

/**
 * 新闻接口
 */

interface NewsItem : Serializable {
    fun title(): String?

    fun desc(): String?

    fun author(): String?

    fun duration(): Int {
        return 0
    }

    fun pubTime(): String?

    fun imgUrls(): List<String?>

    fun playMode(): Int

    fun viewTimes(): Int

    fun id(): String?

    fun url(): String?

    fun isTopicPk(): Boolean

    fun getCommentNum(): Int

    fun isPureNews(): Boolean {
        return false
    }

    fun source(): Int

    fun click(page: String?, channel: String?)

    fun hasClick(): Boolean

    fun lastCommentTime(): Long

    fun setLastCommentTime(lastCommentTime: Long)

    fun contentType(): Int

    fun showType(): Int

    fun networkShowType(): Int {
        return 0
    }

    fun typeName(): String? {
        return null
    }

    fun exposure(page: String?) {}

    companion object {
        const val NEWS_TOPIC = 4


        /**
         * showType codes are not ordered by layout: IMG_MUL is 1 while IMG_LAR is 2.
         */
        const val IMG = 0
        const val IMG_NO = -1
        const val IMG_MUL = 1

        const val IMG_LAR =2


        const val IMG_GALLERY = 3



        //内容类型
        //纯文字
        const val CONTENT_DEFAULT = 0
        //图文
        const val CONTENT_IMG = 1
        //视频
        const val CONTENT_VIDEO = 2


        //新闻来源
        const val SRC_KB = 1
        /**
         * source codes; 14 and 15 equal the priority numbers VmNews.NewsKH uses for the same
         * feeds.
         */
        const val SRC_UC = 2
        const val SRC_TT = 3
        const val SRC_KH = 4
        const val SRC_DF = 5
       const val SRC_HT = 6
       const val SRC_GMW = 7
        const val SRC_ZQ = 14
        const val SRC_BQ = 15
        const val SRC_BD = 50
        const val SRC_HTT = 51
    }

}
