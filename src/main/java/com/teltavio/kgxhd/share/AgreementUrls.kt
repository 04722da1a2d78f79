/*
 * Builds the links and bundled asset paths for the agreement, privacy and feedback pages, and
 * appends shared query parameters to other links. Each page is picked by running the
 * ChannelChecker tests in a fixed order, and a generic page is used when none match. Remote page
 * names join the strategy's short English app name with a suffix. Query parameters are added
 * through the shared UrlBuilder.
 */
package com.teltavio.kgxhd.share

import com.android.base.application.strategy
import com.android.base.net.ApiConfig
import com.teltavio.kgxhd.application.App

object AgreementUrls {

    @JvmStatic
    fun getUserAgreementUrl(): String {
        val prefix = strategy().appShortEngName()
        // The first matching channel test wins. For example, prefix "abc" on a build that matches
        // neither test gives a page named "abc_agreement.html".
        return if (ChannelChecker.isOppo()) {
            "http://website.app.example/" + prefix + "_oppo_agreement.html"
        } else if (ChannelChecker.isXiaomi()) {
            "http://website.app.example/" + prefix + "_xiaomi_agreement.html"
        } else {
            "http://website.app.example/" + prefix + "_agreement.html"
        }
    }

    @JvmStatic
    fun getFeedbackUrl(): String {
        val groupId = strategy().groupId()
        val productName = strategy().productName()
        // The app version is a fixed literal here. The other values are read from the strategy and
        // App each time this is called.
        return "http://feedback.app.example/chat.html?groupid=" + groupId +
                "&productName=" + productName + "&userId=" + App.userId() + "&appVersion=" + "1.0.1"
    }

    @JvmStatic
    fun getAgreementAssetPath(): String {
        // The vivo test is only reached when the oppo test fails. Any other channel gets the
        // generic agreement asset.
        if (ChannelChecker.isOppo()) {
            return "file:android_asset/agreement_oppo.html"
        } else if (ChannelChecker.isVivo()) {
            return "file:android_asset/agreement_vivo.html"
        }
        return "file:android_asset/agreement.html"
    }

    @JvmStatic
    fun getPrivacyAssetPath(): String {
        if (ChannelChecker.isOppo()) {
            return "file:android_asset/privacy_oppo.html"
        } else if (ChannelChecker.isVivo()) {
            return "file:android_asset/privacy_vivo.html"
        } else if (ChannelChecker.isXiaomi()) {
            return "file:android_asset/privacy_xiaomi.html"
        }
        return "file:android_asset/privacy.html"
    }

    @JvmStatic
    fun getPrivacyPolicyUrl(): String {
        val prefix = strategy().appShortEngName()
        return if (ChannelChecker.isXiaomi()) {
            "http://website.app.example/" + prefix + "_xiaomi_privacy.html"
        } else {
            "http://website.app.example/" + prefix + "_privacy.html"
        }
    }

    /**
     * from() resets the shared builder to this url before the common parameters are added, so a
     * value left over from an earlier call is not carried into the result.
     */
    fun appendCommonParams(url: String?): String {
        // A null url throws.
        val urlBuilder = UrlBuilder.from(url!!)
        return urlBuilder.withCommonParams().urlWithParams
    }

    fun expandShortUrl(urlShort: String): String {
        // The base URL and the short path are joined with no separator added, so urlShort has to
        // fit directly onto the end of the base.
        val url = ApiConfig.getBaseUrl() + urlShort
        val urlBuilder = UrlBuilder.from(url)
        return urlBuilder.withCommonParams().urlWithParams
    }
}
