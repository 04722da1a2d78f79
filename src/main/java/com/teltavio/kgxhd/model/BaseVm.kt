/*
 * Root of the view models: toString renders the whole object as JSON through gson, and the
 * companion holds paging markers.
 */
package com.teltavio.kgxhd.model

import com.android.base.helper.gson
import com.android.base.proguard.Keep

/**
 * view model 基类
 *
 */
abstract class BaseVm : Keep {

    override fun toString(): String {
        return gson().toJson(this)
    }

    companion object {

        const val PAGE_FIRST = 0          //第一页
        const val PAGE_END = -1           //最后一页
    }
}
