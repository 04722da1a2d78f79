/*
 * Shows a popup dialog whose view comes from a presenter picked by `type`, with content supplied
 * by a caller's lambda. Callers build it with create(layoutRes), the chained setters and
 * withShowCall, then call showIn, which adds it to the activity's fragment manager. onCreateView
 * wraps a ContainerPopupView in the chosen presenter and passes this fragment to it as the
 * PopupModel. onViewCreated starts the presenter's show animation, and dismiss goes through the
 * presenter's hide animation before the dialog is removed. Fields marked BundleField survive
 * re-creation, but the lambdas do not, so a re-created popup without showCall dismisses itself in
 * onStart.
 */
package com.teltavio.kgxhd.popup

import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.gyf.immersionbar.ImmersionBar
import com.android.base.callback.Call
import com.android.base.callback.Callback
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.popup.AnnotatedStateFragment.BundleField
import com.teltavio.kgxhd.popup.contract.PopupCallback
import com.teltavio.kgxhd.popup.contract.PopupComponent
import com.teltavio.kgxhd.popup.contract.PopupModel
import com.teltavio.kgxhd.popup.presenter.ConfigurableStubPopupView
import com.teltavio.kgxhd.popup.presenter.ContainerPopupView
import com.teltavio.kgxhd.popup.presenter.StubPopupView
import com.teltavio.kgxhd.popup.presenter.TitledStubPopupView
import com.teltavio.kgxhd.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable

class PopupFragment : AnnotatedStateFragment(), PopupModel {
	/**
	 * Set only through create() or reflective restore, because the setter is private.
	 */
	@BundleField
	override var layoutRes = 0
		private set

	@BundleField
	override var backgroundColorRes = 0
		private set

	@BundleField
	private var type = 0

	@BundleField
	private var keyPrefix = ""

	@BundleField
	private var cancelable = false

	// 以下属性用于动画布局相关属性值
	@BundleField
	private var width = 0

	/**
	 * Together with width, hasValidSize needs both to be non-zero.
	 */
	@BundleField
	private var height = 0

	/**
	 * Not saved, so it is uninitialized after re-creation; show, onCreateView and onStart all
	 * check isInitialized before relying on it.
	 */
	protected lateinit var showCall: (PopupFragment, View, CompositeDisposable) -> Unit
	private var clickCloseCall: Callback<PopupFragment>? = null
	private var activity: Activity? = null

	/**
	 * Saved, so a re-created popup keeps the tag it was first shown with.
	 */
	@BundleField
	private var tag: String? = null

	/**
	 * Exists only between onCreateView and onDestroyView; setContentView's !! requires that
	 * window.
	 */
	private var disposables: CompositeDisposable? = null

	@BundleField
	override var config: PopConfig = PopConfig.Builder().build()
		private set

	private var destroyCallback: Call? = null
	private var resumeCallback: Call? = null
	private var presenter: PopupComponent? = null

	companion object PopupHelper {
		fun dismissIfShowing(popup: PopupFragment) {
			if (popup.isAdded) popup.dismiss()
		}

		fun dismiss(popup: PopupFragment) = dismissIfShowing(popup)

		fun create(@LayoutRes layoutRes: Int): PopupFragment {
			return PopupFragment().apply {
				this.layoutRes = layoutRes
			}
		}
	}

	override fun onCloseClick() {
		// A set clickCloseCall replaces the default dismiss completely.
		if (clickCloseCall == null) dismiss() else clickCloseCall!!.back(this)
	}

	// Closeability is what every caller sets through PopConfig.Builder().setCancelable.
	override val isCloseEnabled: Boolean
		get() = config.cancelable

	/**
	 * Removal always goes through dismissAllowingStateLoss, with the animation chosen by
	 * hasValidSize.
	 */
	override fun dismiss() {
		dismissWithAnimation(hasValidSize())
	}

	override fun dismissAllowingStateLoss() {
		// Acts only while the dialog is showing; otherwise the fragment stays added.
		if (isShowing()) {
			super.dismissAllowingStateLoss()
		}
	}

	// 首次显示时以当前时间戳作为 tag
	private fun obtainTag(): String? {
		// Created once, then reused by every later showIn call.
		if (tag == null) tag = "" + System.currentTimeMillis()
		return tag
	}

	private fun hasValidSize(): Boolean {
		return width != 0 && height != 0
	}

	private fun dismissWithAnimation(hasSize: Boolean) {
		// When presenter is null, as before onCreateView or without showCall, the elvis branch
		// removes the popup at once; otherwise removal waits for the hide animation's onFinished.
		presenter?.hide(activity, height, hasSize, object : PopupCallback {
			override fun onFinished() {
				this@PopupFragment.dismissAllowingStateLoss()
			}
		}) ?: this@PopupFragment.dismissAllowingStateLoss()
	}

	override fun setContentView(view: View?) {
		showCall.invoke(this, view!!, disposables!!)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// From M onward onAttach(Context) handles this, while the check in onAttach(Activity)
		// skips it there, so the activity is set once per attach.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setActivity(context)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before the dialog is built, which is why it is in onCreate.
		setStyle(STYLE_NORMAL, R.style.PopupDialogTheme)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Without content the default view is used, and onStart then dismisses.
		if (!::showCall.isInitialized) return super.onCreateView(inflater, container, savedInstanceState)
		disposables = CompositeDisposable()
		val view = ContainerPopupView()
		// type is restored in the base onCreate, so a re-created popup picks the same presenter.
		presenter = when (type) {
			0 -> ConfigurableStubPopupView(view)
			1 -> StubPopupView(view)
			2 -> TitledStubPopupView(view)
			else -> throw IllegalStateException("Unexpected value: $type")
		}
		return presenter?.createView(inflater, container, this)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		destroyCallback?.call()
		// Disposes whatever showCall added for this view.
		disposables?.clear()
		disposables = null
	}

	override fun onResume() {
		super.onResume()
		resumeCallback?.call()
	}

	override fun onStart() {
		super.onStart()
		if (!::showCall.isInitialized) {
			if (isShowing()) dismiss()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		ImmersionBar.with(this).init()
		// The !! is safe here only because onCreateView set presenter whenever showCall exists.
		presenter!!.show(activity, width, hasValidSize())
		setCancelable(isCloseEnabled)
	}

	fun setBackgroundColorRes(@ColorRes backgroundColorRes: Int): PopupFragment {
		this.backgroundColorRes = backgroundColorRes
		return this
	}

	fun setConfig(config: PopConfig): PopupFragment {
		this.config = config
		return this
	}

	fun setType(type: Int): PopupFragment {
		this.type = type
		return this
	}

	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setActivity(activity)
	}

	protected fun setActivity(context: Context) {
		this.activity = context as Activity
	}

	override fun show(manager: FragmentManager, tag: String?) {
		// A popup without showCall is never added.
		if (!::showCall.isInitialized) return
		try {
			val transaction = manager.beginTransaction()
			// Removing before add in one transaction prevents adding the same instance twice; an
			// added popup is only shown.
			if (!isAdded) {
				transaction.remove(this)
				transaction.add(this, tag)
			} else {
				transaction.show(this)
			}
			// Allows committing after the activity has saved state; any failure is only printed.
			transaction.commitAllowingStateLoss()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun showIn(activity: Activity): PopupFragment {
		try {
			// A destroyed activity or an already showing dialog makes this a no-op that still
			// returns the popup for chaining.
			if (!activity.isDestroyed && !isShowing()) {
				val fragmentManager = activity.fragmentManager
				show(fragmentManager, obtainTag())
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return this
	}

	/**
	 * 标志 Popup 是否显示
	 */
	fun isShowing(): Boolean {
		return dialog != null && dialog?.isShowing == true
	}

	fun withShowCall(showCall: (PopupFragment, View, CompositeDisposable) -> Unit): PopupFragment {
		this.showCall = showCall
		return this
	}

	fun setClickCloseCall(clickCloseCall: Callback<PopupFragment>): PopupFragment {
		this.clickCloseCall = clickCloseCall
		return this
	}
}
