package com.teltavio.kgxhd.model

import com.android.base.helper.Pref

/**
 * A model the app keeps on the device: refresh() saves it through Pref, so that loading its class
 * afterwards (e.g. VmConf.load()) returns this copy.
 */
abstract class BaseVmAndRemember : BaseVm(), Pref.Rememberable {

    fun refresh() {
        Pref.remember(this)
    }
}
