// Stand-in for the app's backend (the game's server, not served here): a small HTTP server on 127.0.0.1 that answers every endpoint the app calls (api/*, UserApi, and the ad-tracking client's region lock) with the JSON its models expect, built from the request.
// start() picks a free port, returns the base URL and sets the system property "api.host" (HostConfig.HOST_PROPERTY) to it, so every host the app names goes here.
package com.teltavio.kgxhd.stub

import com.android.base.net.HostConfig
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

object StubServer {

    /** One account of the stand-in backend. The access key is "<n>_<userId>". */
    class Account(val userId: String, val deviceId: String) {
        var key = ""
        var nickName = "用户$userId"
        var photoUrl = ""
        var wxCode: String? = null
        var mobile = ""
        var masterId: String? = null
        var amount = 0L
        var goldAmount = 0L
        val createTime = System.currentTimeMillis()
    }

    /** The version the version check answers: newer than the app's 101. */
    var latestVersion = 102
    var city = "杭州市"
    var province = "浙江省"
    var locked = false
    /** What app/open answers for mustApply: whether the start-up must ask for its permissions. */
    var mustApply = false

    /** Identities matchCard accepts: ID number to name. */
    val identities = HashMap<String, String>()
    val accounts = LinkedHashMap<String, Account>()
    /** Every request seen, as "METHOD /path?query". */
    val requests = ArrayList<String>()

    private val gson = Gson()
    private var server: HttpServer? = null
    private var nextUserId = 100001
    private var keyCount = 0
    private const val APP = "/g10-kgxhd/"

    lateinit var baseUrl: String
        private set

    /** Starts the server (once) and points the app at it; returns the base URL, e.g. "http://127.0.0.1:40123/". */
    @JvmStatic
    @Synchronized
    fun start(): String {
        if (server == null) {
            val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            s.createContext("/") { ex -> handle(ex) }
            s.start()
            server = s
            baseUrl = "http://127.0.0.1:${s.address.port}/"
        }
        System.setProperty(HostConfig.HOST_PROPERTY, baseUrl)
        return baseUrl
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(HostConfig.HOST_PROPERTY)
    }

    /** Forgets all accounts, identities and requests, and restores the default answers. */
    @JvmStatic
    @Synchronized
    fun reset() {
        accounts.clear(); identities.clear(); requests.clear()
        latestVersion = 102; city = "杭州市"; province = "浙江省"; locked = false; mustApply = false
    }

    /** The account a request's accessKey header names, if it still exists. */
    @Synchronized
    fun accountByKey(key: String?): Account? = accounts.values.firstOrNull { key != null && it.key == key }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val params = HashMap<String, String>()
            parseForm(ex.requestURI.rawQuery, params)
            if (ex.requestMethod == "POST") {
                parseForm(String(ex.requestBody.readBytes(), Charsets.UTF_8), params)
            }
            synchronized(this) { requests.add(ex.requestMethod + " " + ex.requestURI) }
            when {
                path.startsWith("/download/") -> send(ex, 200, "application/vnd.android.package-archive", ByteArray(64 * 1024) { (it % 251).toByte() })
                path.startsWith("/avatar/") -> send(ex, 200, "image/png", avatarPng())
                else -> {
                    val answer = synchronized(this) { answer(path, params, ex.requestHeaders.getFirst("accessKey"), ex.requestHeaders.getFirst("deviceId")) }
                    if (answer == null) send(ex, 404, "text/plain", "no such endpoint: $path".toByteArray())
                    else send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer).toByteArray(Charsets.UTF_8))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", e.toString().toByteArray())
        }
    }

    /** The JSON body for a path, as maps; null for an unknown path. */
    private fun answer(path: String, p: Map<String, String>, accessKey: String?, deviceId: String?): Any? {
        val me = accountByKey(accessKey)
        return when (path) {
            // the ad-tracking client's calls: {status, data, message}
            "/safe/adrd/lc" -> ok(mapOf("locked" to locked))
            "/dispense/user/event/guiDsp" -> ok("")
            // absolute URLs of AppRepository
            "/sf/ip/getCity" -> ok(mapOf("limitArea" to false, "ocpc" to true, "city" to city, "province" to province))
            "/sf/rk/cs" -> ok(mapOf("did" to p["did"], "dtype" to p["dtype"]))
            APP + "report" -> ok(mapOf("dsp" to p["dsp"]))
            APP + "app/open" -> ok(mapOf("mustApply" to mustApply, "delayApplyPermission" to 0, "isAndroidPass" to true,
                "copyWrite" to mapOf("failed" to false, "pass" to true)))
            APP + "app/common" -> ok(config())
            APP + "conf/url" -> ok(mapOf("shareUrl" to baseUrl + "share?inviter=" + (me?.userId ?: ""),
                "shareUrl2" to baseUrl + "share2?inviter=" + (me?.userId ?: "")))
            // not wrapped: ResultHolder
            APP + "task/daily/getReward" -> mapOf("result" to "task ${p["taskId"]} rewarded")
            APP + "user/register" -> register(deviceId ?: "")
            APP + "user/wechat/login" -> wechatLogin(p["code"] ?: "", me, deviceId ?: "")
            APP + "user/info" -> me?.let {
                ok(mapOf("isAnonymous" to (it.wxCode == null), "isRestricted" to false, "mobile" to it.mobile,
                    "photoUrl" to it.photoUrl, "nickName" to it.nickName, "createTime" to it.createTime))
            } ?: expired()
            APP + "user/account" -> me?.let {
                ok(mapOf("amount3" to it.amount, "photoUrl" to it.photoUrl, "goldAmount" to it.goldAmount, "userId" to it.userId,
                    "nickName" to it.nickName, "todayAmount" to 0, "hashRate" to 0, "dec" to 0, "bonusDragonVo" to mapOf("schedule" to 0f)))
            } ?: expired()
            APP + "app/version" -> ok(mapOf("desc" to "1.完善产品功能", "version" to latestVersion.toString(),
                "versionDot" to latestVersion.toString().toCharArray().joinToString(".", prefix = "v"), "updateFlag" to 0,
                "url" to baseUrl + "download/kgxhd-$latestVersion.apk"))
            APP + "user/cancel" -> me?.let { accounts.remove(it.userId); ok(true) } ?: expired()
            APP + "user/matchCard" -> {
                val matches = p["idCard"] != null && identities[p["idCard"]] == p["name"]
                ok(mapOf("success" to matches, "message" to if (matches) "认证成功" else "姓名与身份证号不匹配"))
            }
            APP + "friend/submitBound" -> {
                val master = accounts[p["masterId"]]
                ok(mapOf("nickName" to (master?.nickName ?: ""), "photoUrl" to (master?.photoUrl ?: "")))
            }
            APP + "friend/boundFriend" -> {
                val master = accounts[p["code"]]
                val user = me ?: accounts[p["userId"]]
                val success = master != null && user != null && user !== master && user.masterId == null
                if (success) {
                    user!!.masterId = master!!.userId
                    user.amount += 100
                }
                ok(mapOf("success" to success, "amount" to if (success) 100 else 0))
            }
            else -> null
        }
    }

    private fun register(deviceId: String): Any {
        val existing = accounts.values.firstOrNull { it.deviceId == deviceId && deviceId.isNotEmpty() && it.wxCode == null }
        val account = existing ?: newAccount(deviceId)
        return ok(mapOf("isRegistered" to (existing == null), "accessKey" to account.key))
    }

    /** The account bound to the WeChat code; a new code binds to the caller's account (or a new one). */
    private fun wechatLogin(code: String, me: Account?, deviceId: String): Any {
        val bound = accounts.values.firstOrNull { it.wxCode == code && code.isNotEmpty() }
        if (bound != null) {
            // a login elsewhere: the account's earlier key stops working (401 there)
            bound.key = newKey(bound.userId)
            return ok(mapOf("isRegistered" to false, "accessKey" to bound.key))
        }
        val account = if (me != null && me.wxCode == null) me else newAccount(deviceId)
        account.wxCode = code
        account.nickName = "微信用户$code"
        account.photoUrl = baseUrl + "avatar/${account.userId}.png"
        return ok(mapOf("isRegistered" to (account !== me), "accessKey" to account.key))
    }

    private fun newAccount(deviceId: String): Account {
        val account = Account((nextUserId++).toString(), deviceId)
        account.key = newKey(account.userId)
        accounts[account.userId] = account
        return account
    }

    private fun newKey(userId: String) = "${++keyCount}_$userId"

    /** app/common: every field the app reads from its config; "qqAndroidKey" holds the QQ group key (made up). */
    private fun config() = mapOf(
        "splashHotAddCount" to false, "realNameHint" to false, "scanVideoLimit" to 2, "qq" to "123456789",
        "qqAndroidKey" to "stub_qq_group_key",
        "isShowAd" to 1, "hotTime" to 150, "splashAdTimeOut" to 2200, "adTimeout" to 10, "adV6Timeout" to 3,
        "androidAdIds" to mapOf("ttAppId" to "stub_tt", "gdtAppId" to "stub_gdt", "ksAppId" to "stub_ks"),
        "lockCity" to emptyList<String>(), "limitAdExposureMsg" to "观看广告次数达到上限～", "kefuGroupId" to "stub_group",
        "company" to "示例工作室", "shenHe" to mapOf("101" to mapOf("1.0.1" to false))
    )

    private fun ok(data: Any?) = mapOf("status" to 200, "message" to "ok", "data" to data)

    /** The session is not known (any more): the app logs out on 401. */
    private fun expired() = mapOf("status" to 401, "message" to "登录已过期")

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            val i = pair.indexOf('=')
            if (i <= 0) continue
            into[decode(pair.substring(0, i))] = decode(pair.substring(i + 1))
        }
    }

    // The ad-tracking client sends its form unencoded, so a value that does not decode is kept as it is.
    private fun decode(s: String) = try { URLDecoder.decode(s, "UTF-8") } catch (e: IllegalArgumentException) { s }

    private fun avatarPng(): ByteArray {
        val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 48) for (y in 0 until 48) image.setRGB(x, y, 0x4CAF50)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }
}
