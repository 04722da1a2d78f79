// Stand-in for the phone: starts the app under Robolectric as a phone would (App from the manifest, then the
// launcher activity), runs the main looper, and prints each screen that comes to the front (its class and
// visible texts) and saves it as a PNG under target/phone/. The app's backend is the stand-in StubServer.
// Run it with the README's start command, on a phone-sized screen. -Dphone.taps=a,b,... taps the views showing
// those texts, or with those id names (img_login), in order. WeChat is installed on this phone: it agrees to each
// sign-in request and answers the app with a code, as the user agreeing in WeChat would.
package com.teltavio.kgxhd.stub

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PhoneRun {

    private val taps = ArrayDeque(System.getProperty("phone.taps", "").split(',').filter { it.isNotBlank() })
    private val out = File("target/phone").apply { mkdirs() }
    private var shot = 0

    @Test
    fun run() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = WECHAT; signatures = arrayOf(Signature("0a0b")) })
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val seconds = System.getProperty("phone.seconds", "10").toInt()
        while (intent != null && shot < 30) {
            val target = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            if (target == null) { println("phone: no screen answers $intent"); break }
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(target) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            var next: Intent? = null
            var lastDialog: Dialog? = null
            show(activity, null)
            for (tick in 0 until seconds * 10) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.ownerActivity == null || it.ownerActivity === activity }
                if (dialog != null && dialog !== lastDialog && dialog.isShowing) { lastDialog = dialog; show(activity, dialog) }
                if (tap(activity, dialog)) { show(activity, dialog); continue }
                next = shadowOf(app).nextStartedActivity
                if (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") { answerPermissions(activity, next); next = null }
                if (next?.component?.packageName == WECHAT) { answerWechat(next); next = null }
                if (next != null || activity.isFinishing) break
            }
            if (next == null && !activity.isFinishing) show(activity, lastDialog?.takeIf { it.isShowing })
            intent = next
        }
        println("phone: ${if (intent == null) "no further screen" else "stopped"} after $shot shots")
    }

    /** The permission dialog: grants all, or refuses all with -Dphone.permissions=deny; answers as the system does. */
    private fun answerPermissions(activity: Activity, request: Intent) {
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES") ?: return
        val grant = System.getProperty("phone.permissions", "grant") != "deny"
        if (grant) shadowOf(activity.application).grantPermissions(*names)
        println("phone: permissions ${if (grant) "granted" else "refused"}: ${names.joinToString()}")
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
    }

    private fun answerWechat(request: Intent) {
        val entry = wechatAgrees(request, "phone-${System.currentTimeMillis()}")
        println("phone: WeChat agreed; answer to ${entry.component?.className}")
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(entry.component!!.className) as Class<out Activity>, entry).create()
    }

    private fun tap(activity: Activity, dialog: Dialog?): Boolean {
        val text = taps.firstOrNull() ?: return false
        val roots = listOfNotNull(dialog?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)
        val view = roots.firstNotNullOfOrNull { find(it, text, true) ?: find(it, text, false) } ?: return false
        taps.removeFirst()
        println("phone: tap \"$text\"")
        view.performClick()
        return true
    }

    private fun find(view: View, text: String, exact: Boolean): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && (if (exact) view.text.toString() == text else view.text.contains(text)) -> view
        view.id != View.NO_ID && runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text, exact) }
        else -> null
    }

    private fun show(activity: Activity, dialog: Dialog?) {
        val root = dialog?.window?.decorView ?: activity.window.decorView
        val texts = mutableListOf<String>()
        collect(root, texts)
        shot++
        val name = activity.javaClass.simpleName + if (dialog != null) "+dialog" else ""
        println("phone: screen $shot $name: ${texts.joinToString(" | ")}")
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(File(out, "%02d-%s.png".format(shot, name))).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private const val WECHAT = "com.tencent.mm"

        /** WeChat: the user agrees to the sign-in [request]; the answer, with [code] and the request's state, goes back to the app. Returns the screen it starts there. */
        fun wechatAgrees(request: Intent, code: String): Intent {
            val app = RuntimeEnvironment.getApplication()
            val answer = SendAuth.Resp().apply { errCode = 0; this.code = code; state = SendAuth.Req(request.extras!!).state }
            val extras = Bundle().also { answer.toBundle(it) }
            extras.putString("wx_token_key", "com.tencent.mm.openapi.token")
            MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://sendresp"; bundle = extras })
            return shadowOf(app).nextStartedActivity
        }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().replace('\n', ' ')
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
