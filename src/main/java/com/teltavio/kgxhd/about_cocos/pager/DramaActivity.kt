/*
 * Hosts the drama home widget in drama_container. The widget is built and attached either right
 * away in onCreate, when the SDK has already started, or later, when a successful DPInitState
 * arrives from the channel events. The loaded flag stops the second path from adding another
 * fragment. onDestroy releases the widget.
 */
package com.teltavio.kgxhd.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.ads.DjxUnlockListener
import com.teltavio.kgxhd.utils.channel.ChannelScope
import kotlinx.coroutines.launch

/***
 * 短剧首页
 */
class DramaActivity : AppCompatActivity() {

    private var widget: IDJXWidget? = null

    /**短剧页面是否已添加*/
    private var loaded = false

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DramaActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama)
        initTag()
        if (DJXSdk.isStartSuccess()) {
            init()
        }
    }

    private fun initTag() {
        // An empty tag array makes the collector accept DPInitState values from every tag.
        val tag = arrayOf<String>()
        ChannelScope(this, Lifecycle.Event.ON_DESTROY).launch {
            ChannelEventCollector(tag) { value ->
                if (value.success) {
                    init()
                }
            }.collect(this)
        }
    }

    /***
     * 创建短剧配置信息
     */
    private fun createWidget() {
        // 构造短剧入口配置
        val dramaEntryConfig = DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_SPECIFIC, 100, DjxUnlockListener(2, null)
        )

        widget =
            DJXSdk.factory().createDramaHome(
                DJXWidgetDramaHomeParams.obtain(dramaEntryConfig).showBackBtn(true)
                    .listener(DramaHomeListener()
                    )
            )
    }

    private fun init() {
        if (loaded) return

        createWidget()

        // If no widget was created, loaded stays false, so a later init can try again.
        // commitAllowingStateLoss lets the transaction go through even if an event arrives after
        // the state is saved.
        widget?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.drama_container, it.fragment)
                .commitAllowingStateLoss()
            loaded = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // widget is still null here if init never ran.
        widget?.destroy()
    }


}
