/*
 * Provides a popup binding that does nothing, for popups whose layout needs no wiring; all three
 * arguments may be null.
 */
package com.teltavio.kgxhd.dialog

import android.view.View
import com.teltavio.kgxhd.popup.PopupFragment
import io.reactivex.disposables.CompositeDisposable

internal object EmptyPopupBindings :
    (PopupFragment?, View?, CompositeDisposable?) -> Unit {
    override fun invoke (
        popupFragment: PopupFragment?,
        view: View?,
        compositeDisposable: CompositeDisposable?
    ) {
    }
}
