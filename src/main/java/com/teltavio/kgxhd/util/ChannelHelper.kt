/*
 * Works out the app's channel string and records it. The fallback chain goes in this order: a
 * digest of the installed APK file, TurboHelper, ChannelReader, MarketChannelReader, and last the
 * environment's channel prefix plus a decoded suffix. The first non-empty value wins. That value
 * is always handed to App.configRemb() as the current channel. If preferences already hold a
 * channel, that stored value is passed as the old channel.
 */
package com.teltavio.kgxhd.util

import android.content.Context
import channel.market.apk.core.MarketChannelReader
import channel.sdk.reader.core.ChannelReader
import com.android.base.application.AppEnv
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.android.base.util.TextUtil
import com.kwai.monitor.payload.TurboHelper
import com.teltavio.kgxhd.AppStrings
import com.teltavio.kgxhd.application.App

object ChannelHelper {
    /**
     * 获取渠道号：渠道1为本地保存的渠道，渠道2按优先级依次从多个来源读取，
     * 本地没有保存渠道时将渠道2保存到本地
     */
    @JvmStatic
    fun getChannel(context: Context?): String {
        //获取渠道1
        val channel1 = Pref.getString(AppStrings.decode(""))
        //获取渠道2
        var channel2 = ApkPathUtils.getFileDigestByPath(ApkPathUtils.getSourceDir(BaseApp.instance()))
        if (TextUtil.isEmpty(channel2)) {
            //第二优先级渠道
            channel2 = TurboHelper.getChannel(context)
        }
        if (TextUtil.isEmpty(channel2)) {
            //第三优先级渠道
            channel2 = ChannelReader.getChannel(BaseApp.instance())
        }
        if (TextUtil.isEmpty(channel2)) {
            //第四优先级渠道
            channel2 = MarketChannelReader.getChannel(BaseApp.instance())
        }
        if (TextUtil.isEmpty(channel2)) {
            //第五优先级渠道
            channel2 = AppEnv.getInstance().getChannelPrefix() + AppStrings.decode("")
        }
        if (TextUtil.isEmpty(channel1)) {
            // With nothing stored yet, the computed value becomes both the current and the old
            // channel and is saved. Later calls then report this first value as the old channel,
            // even if the sources start giving something else.
            App.configRemb().setChannel(channel2!!).setOldChannel(channel2).remember()
            Pref.edit().putString(AppStrings.decode(""), channel2).apply()
        } else {
            App.configRemb().setChannel(channel2!!).setOldChannel(channel1).remember()
        }
        return channel2
    }
}
