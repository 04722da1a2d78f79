/*
 * Holds the extension attributes of one ad: text, image and link fields, reward and share
 * counters, and lists of tracking URLs. It extends BaseVm, and every field is private with no
 * accessors declared.
 */
package com.teltavio.kgxhd.remote.model.ad

import com.teltavio.kgxhd.model.BaseVm

class ADExt : BaseVm() {
    private var twiceJumpTime: Int = 0
    private var detailPageShare: Boolean = false
    private var viewId: String? = null
    private var downloadUrl: String? = null
    private var iconRight: Int = 0
    private var appId: String? = null
    private var videoSize: String? = null
    private var openType: Boolean = false
    private var preType: Int = 0
    private var deeplinkOpenType: String? = null
    private var title: String? = null
    /**
     * This and the other monitor and track URL lists are nullable and stay null until assigned, so
     * an absent list differs from an empty one.
     */
    private var startInstallMonitorUrls: List<String>? = null
    private var defaultAdTwiceJump: Int = 0
    private var shareTimes: Int = 0
    private var templateImgSize: Int = 0
    private var readTime: Int = 0
    private var finishDownloadMonitorUrls: List<String>? = null
    private var content: String? = null
    private var startDownloadMonitorUrls: List<String>? = null
    private var endInstallMonitorUrls: List<String>? = null
    private var deeplinkUrl: String? = null
    private var twiceJump: Boolean = false
    private var timeReward: Boolean = false
    private var bakPosId: String? = null
    private var buttonDesc: String? = null
    private var jumpTimes: Int = 0
    private var url: String? = null
    private var shareType: Int = 0
    private var gdtDownload: Int = 0
    private var appPkgName: String? = null
    private var playNum: Int = 0
    /**
     * Here imgUrl is a list of strings, while VmAdSplash declares a single string under the same
     * name.
     */
    private var imgUrl: List<String>? = null
    private var showAdSource: Int = 0
    private var rewardGold: Int = 0
    private var shareReadGold: Int = 0
    /**
     * hasClick and clickId are JVM-transient, so serializers that honor the modifier neither write
     * nor read them, and they keep their defaults of false and null.
     */
    @Transient
    private var hasClick: Boolean = false
    private var adSource: String? = null
    private var goldCondition: Int = 0
    private var posId: String? = null
    private var clkUrl: String? = null
    private var adTag: String? = null
    private var shareImgUrl: String? = null
    /**
     * The numeric fields default to zero and the Boolean fields to false when no value is
     * assigned.
     */
    private var activationTime: Int = 0
    private var extendType: Int = 0
    private var showCtaButton: Boolean = false
    private var onlyDeeplink: Int = 0
    private var appActiveMonitorUrls: List<String>? = null
    private var style: Int = 0
    private var logoUrl: String? = null
    private var clkTrackUrl: List<String>? = null
    private var impTrackUrl: List<String>? = null
    private var rewardType: Int = 0
    private var adIcon: String? = null
    private var newOpenType: Int = 0
    private var styleType: Int = 0
    @Transient
    private var clickId: String? = null
    private var deeplinkPkgName: String? = null
    private var detail: String? = null
}
