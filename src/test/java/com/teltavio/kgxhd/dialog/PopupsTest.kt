/*
 * Opens the app's popups on a PopTestActivity and drives them through their views after the server
 * is reset and started. Each test then checks the latest toast, the latest dialog, or what the
 * server recorded. Steps that go over the network are polled with waitFor; purely local steps are
 * checked straight after an idle or a click.
 */
package com.teltavio.kgxhd.dialog

import com.teltavio.kgxhd.waitFor
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.PopTestActivity
import com.teltavio.kgxhd.application.App
import com.teltavio.kgxhd.stub.StubServer
import com.teltavio.kgxhd.util.ToastHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PopupsTest {

    private lateinit var activity: PopTestActivity

    @Before
    fun setUp() {
        StubServer.reset()
        StubServer.start()
        activity = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
    }

    /**
     * Runs only tasks already due; the looper clock does not move.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    private fun toastText(): String? = ShadowToast.getTextOfLatestToast()

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** P1: a known code looks up the inviter and binds it on the server; an unknown one gives the toast. */
    @Test
    fun inviteCode() {
        // Both accounts are placed directly in the server's table, and the stored access key "k_u"
        // makes the app's requests go out as me.
        val master = StubServer.Account("200001", "dev-m").apply { key = "k_m"; nickName = "师父" }
        val me = StubServer.Account("200002", "dev-u").apply { key = "k_u" }
        StubServer.accounts[master.userId] = master
        StubServer.accounts[me.userId] = me
        App.user().setAccessKey("k_u").save()
        var bound = false
        PopupDialogs.showInvitePopup(activity) { bound = true }
        idle()
        val entry = ShadowDialog.getLatestDialog()
        // The entry dialog's input field and the view clicked to submit are found by raw numeric
        // ids.
        entry.findViewById<EditText>(2131297028).setText("999999")
        entry.findViewById<View>(2131297031).performClick()
        // The unknown code is looked up on the server before the toast appears, so the test waits
        // for it.
        assertTrue(waitFor { toastText() == "请输入有效的邀请码~" })

        entry.findViewById<EditText>(2131297028).setText(master.userId)
        entry.findViewById<View>(2131297031).performClick()
        // A successful lookup replaces the entry dialog with a new one that shows the inviter's
        // nickname.
        assertTrue(waitFor { ShadowDialog.getLatestDialog() !== entry })
        assertEquals("师父", dialogView(R.id.codeLabel).let { (it as TextView).text.toString() })
        dialogView(R.id.rightText).performClick()
        assertTrue(waitFor { bound })
        // The binding is checked on the server side: my account now records the master's id.
        assertEquals(master.userId, me.masterId)
        assertEquals("绑定邀请人成功~", toastText())
    }

    /** P2: the real-name checks in order: empty name, empty id, an id the (hidden, here empty) rules refuse. */
    @Test
    fun realNameChecks() {
        RealNameDialog.newInstance().show(activity.fragmentManager, "real")
        idle()
        val name = dialogView(R.id.et_name) as EditText
        val id = dialogView(R.id.et_id) as EditText
        val submit = dialogView(R.id.tv_submit)
        submit.performClick()
        assertEquals("请填写姓名", toastText())
        assertEquals(View.VISIBLE, dialogView(R.id.tv_name_error).visibility)
        // Input filtering keeps only part of the text: "张a三1" becomes "张三", as the next assertion
        // shows.
        name.setText("张a三1")
        assertEquals("张三", name.text.toString())
        submit.performClick()
        assertEquals("请填写身份证号码", toastText())
        id.setText("110101199001011237")
        submit.performClick()
        assertEquals("证件号码有误，未完成实名认证", toastText())
        // The id is refused locally, so the server never receives a matchCard request.
        assertFalse(StubServer.requests.any { it.contains("matchCard") })
    }

    /** P3: the VIP tip's close dismisses it and runs the callback. */
    @Test
    fun vipTipClose() {
        var closed = false
        // The callback is set before show so the close click can reach it.
        val tip = TipDialogFragment.newInstance().apply { setCallback { closed = true } }
        tip.show(activity.fragmentManager, "tip")
        idle()
        dialogView(R.id.tvClose).performClick()
        idle()
        assertTrue(closed)
        // After the close the fragment is no longer added, which shows it was dismissed and not
        // just hidden.
        assertFalse(tip.isAdded)
    }

    /** P6: each toast type shows its own layout. */
    @Test
    fun toasts() {
        // Collects the text of every TextView in the latest toast's layout, depth first, so each
        // toast type is checked by its whole set of labels.
        fun texts(): List<String> {
            val out = ArrayList<String>()
            fun walk(v: View) {
                if (v is TextView) out += v.text.toString()
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(ShadowToast.getLatestToast().view!!)
            return out
        }
        ToastHelper.showTipByType(1, 0, 0)
        assertEquals(listOf("操作成功"), texts())
        ToastHelper.showTipByType(2, 0, 0)
        assertEquals(listOf("操作失败"), texts())
        // 125 seconds is shown as "02:05", that is 2 minutes and 5 seconds.
        ToastHelper.showTipByType(3, 125, 0)
        assertEquals(listOf("提示", "请稍后再试", "02:05"), texts())
        ToastHelper.showMessage("已复制")
        assertEquals(listOf("已复制"), texts())
    }
}
