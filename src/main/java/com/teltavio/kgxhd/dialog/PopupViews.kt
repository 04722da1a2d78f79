package com.teltavio.kgxhd.dialog

import android.view.View
import android.widget.ProgressBar
import com.teltavio.kgxhd.popup.PopupFragment

/**
 * Groups a popup with its optional progress bar and update button.
 */
class PopupViews(val popup: PopupFragment, val progressBar: ProgressBar?, val updateButton: View?)
