package com.teltavio.kgxhd.popup.contract

/**
 * Popup dismiss callback.
 */
interface PopupCallback {
    /**
     * Called once a hide sequence has finished, after the popup's own exit animation has ended.
     */
    fun onFinished()
}
