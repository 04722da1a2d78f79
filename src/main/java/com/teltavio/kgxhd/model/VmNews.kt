/*
 * Models a page of news held as a list of NewsKH entries, set through setResult. NewsKH extends
 * BaseNews and turns raw feed fields into the NewsItem view. priority picks the source code and
 * whether the link is built or used as given. isVideo and gallery pick the content type, and
 * thumbMode picks the image layout. ThumbUrl and Side are nested payload types for thumbnail links
 * and topic stances, and every class inherits BaseVm's JSON toString.
 */
package com.teltavio.kgxhd.model

import com.android.base.util.CollectionUtils
import com.android.base.util.TextUtil

/**
 * 新闻内容实体
 *
 */

class VmNews:BaseVm(){
    private var result: List<NewsKH>? = null

    fun setResult(result: List<NewsKH>?) {
        this.result = result
    }

    class NewsKH : BaseNews() {
        var id: String? = null
        @JvmField
        var uperName: String? = null
        var requestId: String? = null
        var pubTime: Long=0
        var uperAvatar: String? = null
        var reportUrl: String? = null
        var exposureTime: Long=0 // 曝光时间
        var title: String? = null
        var url: String? = null
        var flag: String? = null
        var typeName: String? = null
        var typeId: String? = null
        var isVideo=0
        var views=0                  //视频或文章的浏览个数

        var duration: String? = null
        var wHScale:Double = -1.toDouble()
        var upvoteNum: Int=0     // 点赞数
        var hasUpvoted: Boolean=false // 是否已点赞


        var priority: Int=0
        var gallery: Boolean=false
        var lockPic: String? = null

        var thumbMode =0           //大图模式,默认0
        var thumbImage: String? = null
        var thumbArr: List<ThumbUrl>? = null// 图片列表
        var imgSize=0

        var commentNum1: Int=0

        var tags // 文章标签
                : String? = null

        var hasSelected: Boolean=false // 是否已选择立场
        var lockDesc: String? = null
        var items: List<Side>? = null
        var isCached: Boolean=false

        /**
         * Transient, so it never appears in the JSON produced by toString.
         */
        @Transient
        var avatars: List<Int> = ArrayList() // 头像数组

        var playMode=0 // 视频播放器类型
        var viewTimes=0

        /**
         * True for priority 14 through 99; 13 and below are not third-party, which affects both
         * source() and url().
         */
        val isThirdNews: Boolean
            get() = if (priority > 13 && priority <= 99) true else false

        val isGMNews: Boolean
            get() = priority == 12

        val isThirdVideo: Boolean
            get() = isVideo == 1 && playMode == 2

        override fun author(): String? {
            return uperName
        }

        override fun click(page: String?, channel: String?,  pos: Int, hasRedbag: Boolean, leftReadCount: Int) {
            super.click(page, channel, pos, hasRedbag, leftReadCount)
        }

        /**
         * Video wins over gallery: isVideo 1 with gallery true still reports CONTENT_VIDEO.
         */
        override fun contentType(): Int {
            return if (1 == isVideo) {
                NewsItem.CONTENT_VIDEO
            } else if (gallery) {
                    NewsItem.CONTENT_IMG
                } else {
                    NewsItem.CONTENT_DEFAULT
                }
            }


        /**
         * duration holds whole seconds as text, so "95" yields 95000 ms; a null string (thrown by
         * !!) or non-numeric text is caught and yields 0.
         */
        override fun duration(): Int {
            var time = 0
            try {
                time = Integer.parseInt(duration!!) * 1000
            } catch (ignore: Exception) {
            }

            return time
        }

        fun isYoukuVideo(): Boolean {
            return SOURCE_YOUKU_VIDEO == priority
        }

        override fun getCommentNum(): Int {
            return commentNum1
        }

        override fun id(): String? {
            return id
        }

        override fun playMode(): Int {
            return playMode
        }

        /**
         * Delegates to BaseNews.getPubTime for the relative label such as 5小时前.
         */
        override fun pubTime(): String {
            return this.getPubTime(pubTime)
        }

        /**
         * 显示类型
         */
        override fun showType(): Int {
        // gallery overrides thumbMode; otherwise 0 maps to IMG_NO, 2 to IMG_LAR, 3 to IMG_MUL
        // (value 1), and any other value, such as 1, to IMG.
        var type = NewsItem.IMG
            if (gallery) {
                type = NewsItem.IMG_GALLERY
            }else{
                type = when (thumbMode) {
                    0 -> NewsItem.IMG_NO
                    2 -> NewsItem.IMG_LAR
                    3 -> NewsItem.IMG_MUL
                    else -> NewsItem.IMG
                }
            }
            return type
        }


        /**
         * Explicit priorities map first, so 14 and 15 become SRC_ZQ and SRC_BQ before the
         * third-party check. For example, priority 20 gives SRC_TT (3), 30 passes through as 30,
         * and 5 falls back to SRC_KH (4).
         */
        override fun source(): Int {
            val source: Int
            when (priority) {
                SOURCE_GM -> source = NewsItem.SRC_GMW
                SOURCE_DF -> source = NewsItem.SRC_DF
                SOURCE_ZQ -> source = NewsItem.SRC_ZQ
                SOURCE_BQ -> source = NewsItem.SRC_BQ
                SOURCE_TT_VIDEO -> source = NewsItem.SRC_TT
                SOURCE_HT_VIDEO -> source = NewsItem.SRC_HT
                else -> source = if (this.isThirdNews) priority else NewsItem.SRC_KH
            }
            return source
        }

        override fun title(): String? {
            return title
        }

        override fun typeName(): String? {
            return typeName
        }

        /**
         * The checks run in order. A video or topic PK returns the stored url unchanged, and
         * third-party news appends the article id and a fixed query. Gallery and plain articles
         * fill a share template with id, userId 1 and environment production, so id abc ends in
         * ?id=abc&userId=1&environment=production.
         */
        override fun url(): String? {
            var url: String? = null
            if (1 == isVideo || isTopicPk()) {
                url = this.url

            } else if (isThirdNews) {
                url = this.url + "?cArticleId=" + id + "&userId=1&environment=production"
            } else if (gallery) {
                url = String.format(API_NEWS_URL_GALLERY, id, "1", "production")
            } else {
                url = String.format(API_NEWS_URL, id, "1", "production")
            }
            return url
        }

        override fun viewTimes(): Int {
            return views
        }

        /**
         * An entry with stance items counts as a topic PK, which also makes url() return the raw
         * url.
         */
        override fun isTopicPk(): Boolean {
            return CollectionUtils.isNotEmpty(items)
        }

        override fun isPureNews(): Boolean {
            return TextUtil.matches(tags, "新时代")
        }

        /**
         * A null list gives an empty list; each ThumbUrl contributes its url even when null, so
         * the result has as many entries as thumbArr.
         */
        private fun imgUrls(imgs: List<ThumbUrl>?): List<String?> {
            val urls=ArrayList<String?>()
            if (imgs == null) { return urls }
            for (img in imgs) {
                urls.add(img.imageUrl())
            }
            return urls
        }

        override fun imgUrls(): List<String?> {
            return imgUrls(thumbArr)
        }

        override fun desc(): String? {
            return null
        }

        /**
         * Stance option of a topic PK; its private fields have no accessors here, so they are
         * reached through reflection-based JSON such as BaseVm's gson toString.
         */
        class Side : BaseVm() {
            private var id: Long = 0
            private var name: String? = null
            private var num = 0
            private var selected: Boolean = false
        }

        companion object {
            private const val API_NEWS_URL_GALLERY = "https://www.newsapp.example/share/news_article/big_pic.html?id=%s&userId=%s&environment=%s"
            private const val API_NEWS_URL = "https://www.portal.example/share/news_article/article_three_new.html?id=%s&userId=%s&environment=%s"

            const val TYPE_ARTICLE = 0
            const val TYPE_VIDEO = 1

            const val SOURCE_GM = 12  //光明网
            const val SOURCE_DF = 13 //大风号
            const val SOURCE_ZQ = 14 //知圈
           const val SOURCE_BQ = 15
            const val SOURCE_TT_VIDEO = 20
            const val SOURCE_HT_VIDEO = 21

            const val SOURCE_YOUKU_VIDEO = 26
        }
    }

    class ThumbUrl : BaseVm() {
        private var url: String? = null

        fun imageUrl(): String? {
            return url
        }

    }
}
