/*
 * Builds its whole layout in code: a vertical LinearLayout inside a ScrollView, filled with one
 * button per PopupDialogs call. Each button passes no-op listeners and null data, so the popup can
 * be viewed without its real flow. launch starts the screen from any given context.
 */
package com.teltavio.kgxhd.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.teltavio.kgxhd.dialog.PopupDialogs

/**
 * Debug screen opened from EasterAggActivity: one button per popup PopupDialogs offers, each
 * showing it.
 */
class PopTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // In this local helper, each click hands the button itself to show, which is the anchor
        // for showEmptyPopupAtView; inside the callers' lambdas, this is still the activity.
        fun button(label: String, show: (Button) -> Unit) {
            list.addView(Button(this).apply { text = label; setOnClickListener { show(this) } })
        }
        button("showEmptyPopupAtView") { PopupDialogs.showEmptyPopupAtView(this, it) }
        button("showFirstLaunchPopup") {
            PopupDialogs.showFirstLaunchPopup(this, object : PopupDialogs.AgreementListener {
                override fun onUserAgreementClick() {}
                override fun onPrivacyClick() {}
            }) {}
        }
        // The second lambda supplies 0 where the popup expects a value.
        button("showPrivacyPopup") { PopupDialogs.showPrivacyPopup(this, {}, { 0 }, {}, {}) }
        button("showLogoutDialog") { PopupDialogs.showLogoutDialog(this) }
        button("showOptionalUpgradePopup") {
            PopupDialogs.showOptionalUpgradePopup(this, null, null, onUpdate = {}, onExit = {})
        }
        button("showUpgradePopup") { PopupDialogs.showUpgradePopup(this, null, null, onUpdate = {}, onExit = {}) }
        button("showLoginExpiredPopup") { PopupDialogs.showLoginExpiredPopup(this) {} }
        button("showCancelAccountDialog") { PopupDialogs.showCancelAccountDialog(this) {} }
        button("showInvitePopup") { PopupDialogs.showInvitePopup(this) {} }
        // Set after all the buttons are added; the ScrollView lets the list scroll past the screen
        // height.
        setContentView(ScrollView(this).apply { addView(list) })
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, PopTestActivity::class.java))
        }
    }
}
