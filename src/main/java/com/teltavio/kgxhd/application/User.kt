/*
 * Holds the signed-in account in memory and persists it through Pref, using the class name as the
 * key. update, updateNickName and updatePhotoUrl write to Pref at once. The plain setters only
 * change fields, so a caller using them must call remember or save afterwards. The show and load
 * methods copy fields into views and return this for chaining.
 */
package com.teltavio.kgxhd.application

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.DebugLog
import com.android.base.helper.Pref
import com.android.base.util.TextUtil
import com.tencent.bugly.crashreport.CrashReport
import com.teltavio.kgxhd.share.ImageLoader
import java.util.Locale

class User private constructor() : Pref.Rememberable {

    var mobile: String? = null
        private set

    var userId: String? = null
        private set

    var photoUrl: String? = null
    var nickName: String? = null
        private set

    var accessKey: String? = null
        private set

    var wxCode: String? = null
        private set

    private var createTime: Long = 0

    /**
     * This is true for a User that has never been updated, and only update changes it.
     */
    var isRestricted = true
        private set

    var isNewUser = false
        private set

    /**
     * Falls back to userId whenever TextUtil.isNotEmpty rejects nickName.
     */
    val displayName: String?
        get() = if (TextUtil.isNotEmpty(nickName)) nickName else userId

    override fun getKey(): String = User::class.java.name

    fun logout() {
        // clearFields leaves mobile, createTime, isRestricted and isNewUser unchanged in this
        // instance. Pref.forget then drops the stored copy.
        clearFields()
        Pref.forget(this)
    }

    fun update(accessKey: String, mobile: String?, photo: String?, nick: String?, createTime: Long, isRestricted: Boolean) {
        // The user id is the second underscore-separated part of the key, so "abc_123_x" gives
        // userId "123". A key with no underscore makes tmp[1] throw
        // ArrayIndexOutOfBoundsException.
        val tmp = accessKey.split("_").toTypedArray()
        userId = tmp[1]

        nickName = nick
        this.mobile = mobile
        photoUrl = photo
        this.accessKey = accessKey
        this.createTime = createTime
        this.isRestricted = isRestricted

        // Bugly gets the id only when one was parsed, but the Pref write below runs either way.
        if (TextUtil.isNotEmpty(userId)) {
            CrashReport.setUserId(userId)
        }
        Pref.remember(this)
    }

    fun clearFields() {
        userId = null
        accessKey = null
        photoUrl = null
        nickName = null
        this.wxCode = null
    }

    fun loadAvatar(vAvatar: ImageView): User {
        if (TextUtil.isNotEmpty(photoUrl)) {
            ImageLoader.loadImageView(vAvatar.context, photoUrl, vAvatar, false)
        }
        return this
    }

    fun showInviteCode(vId: TextView): User {
        if (vId.visibility == View.GONE) {
            vId.visibility = View.VISIBLE
        }
        // A null userId is printed as the text null.
        val invitedCode = String.format(Locale.CHINA, "邀请码: %s", userId)
        vId.text = invitedCode
        return this
    }

    fun showNickname(vNickname: TextView): User {
        vNickname.text = nickName
        return this
    }

    fun setAccessKey(access: String): User {
        accessKey = access
        // An empty key still replaces accessKey but leaves the previous userId in place.
        if (TextUtil.isNotEmpty(access)) {
            val tmp = access.split("_").toTypedArray()
            userId = tmp[1]
        }
        return this
    }

    fun setNewUser(newUser: Boolean): User {
        isNewUser = newUser
        return this
    }

    fun setNickName(nick: String?): User {
        nickName = nick
        return this
    }

    override fun remember(): Pref.Rememberable {
        DebugLog.log(toString())
        return Pref.remember(this)
    }

    fun setWxCode(wxCode: String?): User {
        this.wxCode = wxCode
        return this
    }

    // The names callers use for the members above.
    @JvmName("accessKeyOf") fun getAccessKey(): String? = accessKey
    fun accessKey(): String? = accessKey
    fun accessToken(): String? = accessKey
    fun userName(): String? = accessKey
    fun getToken(): String? = accessKey
    /**
     * The JvmName renames are needed because the properties already compile to getUserId,
     * getWxCode and isNewUser on the JVM, and these functions would clash with them.
     */
    @JvmName("userIdOf") fun getUserId(): String? = userId
    fun getAdCode(): String? = userId
    fun inviteCode(): String? = userId
    @JvmName("wxCodeOf") fun getWxCode(): String? = wxCode
    fun wxCode(): String? = wxCode
    @JvmName("newUserOf") fun isNewUser(): Boolean = isNewUser
    val avatar: String? get() = photoUrl
    fun avatarUrl(): String? = photoUrl
    fun nickname(): String? = nickName
    fun save(): Pref.Rememberable = remember()
    fun bindAvatar(vAvatar: ImageView): User = loadAvatar(vAvatar)
    fun bindNickname(vNickname: TextView): User = showNickname(vNickname)
    fun bindSubtitle(vId: TextView): User = showInviteCode(vId)
    /**
     * Unlike setNickName, these two write the whole object to Pref straight away.
     */
    fun updateNickName(nick: String?): User = setNickName(nick).also { Pref.remember(this) }
    fun updatePhotoUrl(photo: String?): User = apply { photoUrl = photo; Pref.remember(this) }

    override fun toString(): String {
        // the access key is a credential and is masked so it never reaches the log
        val maskedKey = if (accessKey == null) null else "***"
        return "User(userId=$userId, nickName=$nickName, mobile=$mobile, photoUrl=$photoUrl, " +
                "accessKey=$maskedKey, wxCode=$wxCode, createTime=$createTime, isRestricted=$isRestricted, isNewUser=$isNewUser)"
    }

    companion object {
        /**
         * Each read calls Pref.recall again. While nothing is stored, every read yields a new
         * empty User, so changes to one are kept only through the caller's own reference until it
         * is remembered.
         */
        @JvmStatic
        val current: User
            get() = Pref.recall(User::class.java) ?: User()
    }
}
