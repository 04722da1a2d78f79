/*
 * Hosts a full-window dialog and manages its setup across the fragment lifecycle. onAttach stores
 * the host activity. onCreateView creates the disposables, then configures the Dialog window: no
 * title, touch-outside and back-key rules, transparent background and immersion. It keeps the
 * window non-focusable with the host's system UI flags until it is shown, and then inflates the
 * layout. onActivityCreated runs the initData, onInitView, onViewReady chain, and onStart
 * stretches the window to MATCH_PARENT with no dim. When the system bars reappear,
 * onSystemUiChanged hides them again, and onDestroyView clears the disposables.
 */
package com.teltavio.kgxhd.about_cocos.base

import android.app.Activity
import android.app.DatePickerDialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogFragment : DialogFragment() {

    @JvmField
    protected var disposables: CompositeDisposable? = null

    private var dismissCallback: DismissCallback? = null

    /**
     * getLayoutId falls back to layoutResId, which returns 0, so a subclass must override one of
     * the two for onCreateView to inflate a real layout.
     */
    protected open fun getLayoutId(savedInstanceState: Bundle?): Int = layoutResId(savedInstanceState)
    protected open fun layoutResId(savedInstanceState: Bundle?): Int = 0

    private var rootView: View? = null
    private var attachedActivity: Activity? = null
    private val tag: String = javaClass.simpleName
    /**
     * Setup chain started from onActivityCreated: initData calls onInitView, which calls
     * onViewReady. An override that skips super cuts off the later steps.
     */
    protected open fun initData(savedInstanceState: Bundle?) = onInitView(savedInstanceState)
    protected open fun onInitView(savedInstanceState: Bundle?) = onViewReady(savedInstanceState)
    protected open fun onViewReady(savedInstanceState: Bundle?) {}

    /**
     * A dim of 0 is written into the window attributes in onStart, so nothing behind the dialog is
     * darkened.
     */
    protected val dimAmount: Float
        protected get() = 0.0f
    /**
     * Uses the current activity if there is one and otherwise the one stored in onAttach, so it
     * can still return an activity when getActivity gives null.
     */
    val hostActivity: Activity?
        get() = if (activity == null) attachedActivity else activity

    /**
     * Closes the underlying Dialog directly. An exception from it is printed and swallowed, and
     * the callback below still runs.
     */
    override fun dismiss() {
        try {
            if (dialog != null) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The callback runs on every dismiss call, whether or not closing the dialog threw.
        if (dismissCallback != null) {
            dismissCallback!!.onDismiss()
        }
    }

    /**
     * Returns null before onCreateView stores the root view, and also when no view has this id.
     */
    protected fun <T : View?> findView(id: Int): T? {
        return if (rootView != null) {
            rootView!!.findViewById<T>(id)
        } else null
    }

    /**
     * Touch-outside and back-press both fall back to isDialogCancelable, which returns false.
     * Overriding that one method changes both, unless a subclass overrides either of them on its
     * own.
     */
    protected open fun isCancelableOnTouchOutside(): Boolean = isTouchOutsideCancelable()
    protected open fun isTouchOutsideCancelable(): Boolean = isDialogCancelable()
    protected open fun isBackPressCancelable(): Boolean = isDialogCancelable()
    protected open fun isDialogCancelable(): Boolean = false
    protected open fun isCloseEnabled(): Boolean = true

    /*是否初始化沉浸色*/
    protected fun shouldInitImmersion(): Boolean {
        return true
    }

    protected fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    /*是否绑定返回键*/
    protected fun shouldBindBackKey(): Boolean {
        return true
    }

    protected open fun shouldSetDialogLayout(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must be an Activity, because any other context makes this cast throw.
        attachedActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new container is made for each view and cleared and dropped in onDestroyView.
        disposables = CompositeDisposable()
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
            if (dialog!!.window != null) {
                // WRAP_CONTENT is only the first size: when shouldSetDialogLayout is true, onStart
                // replaces it with MATCH_PARENT.
                dialog!!.window!!.setLayout(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
            if (dialog!!.window != null) {
                dialog!!.window!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            bindBackKey(shouldBindBackKey())
            if (shouldInitImmersion()) {
                initImmersionBar()
            }
            // The window is made non-focusable and given the host decor's system UI flags, so it
            // takes no input focus until it is shown. onDialogShow is registered only in this
            // branch, and it clears that flag once the dialog appears.
            if (!shouldShowStatusBar()) {
                if (dialog!!.window != null) {
                    dialog!!.window!!
                        .setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
                val activity = this.hostActivity
                if (activity != null) {
                    val window = activity.window
                    if (window != null) {
                        val systemUiVisibility = window.decorView.systemUiVisibility
                        dialog!!.window?.decorView?.systemUiVisibility = systemUiVisibility
                    }
                }
                dialog!!.setOnShowListener { onDialogShow(this, it) }
            }
        }
        // The layout is inflated with container as root, and a null container returns it
        // unattached.
        val rootView = inflater.inflate(getLayoutId(savedInstanceState), container)
        // Any change to system UI visibility seen by the root view goes to onSystemUiChanged,
        // which can hide the bars again.
        rootView.setOnSystemUiVisibilityChangeListener {
            onSystemUiChanged(this, it)
        }
        this.rootView = rootView
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Clearing disposes every subscription added during this view's life, and the next
     * onCreateView makes a new container.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (disposables != null) {
            disposables!!.clear()
            disposables = null
        }
    }

    override fun onStart() {
        super.onStart()
        if (shouldSetDialogLayout()) {
            if (dialog != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    if ((dialog is ProgressDialog || dialog is DatePickerDialog)) {
                        if (dialog!!.window != null) {
                            dialog!!.window!!
                                .setBackgroundDrawable(ColorDrawable(0))
                        }
                    }
                }
                // MATCH_PARENT on both axes replaces the earlier WRAP_CONTENT. The attributes are
                // set again so the window picks up the changed dimAmount.
                if (dialog!!.window != null) {
                    dialog!!.window!!
                        .setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    val attributes = dialog!!.window!!.attributes
                    attributes.dimAmount = dimAmount
                    dialog!!.window!!.attributes = attributes
                }
            }
        }
    }

    /**
     * A RuntimeException from super.show is dropped and no dialog appears. An example is
     * IllegalStateException when the host has already saved its state.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: RuntimeException) {
            // a failed show is ignored
        }
    }

    /*是否显示状态栏*/
    protected fun shouldShowStatusBar(): Boolean {
        return false
    }

    /**
     * 隐藏系统ui
     */
    private fun hideSystemUi(view: View?) {
        // The LAYOUT flags let content extend under the bars, HIDE_NAVIGATION and FULLSCREEN hide
        // them, and IMMERSIVE keeps them hidden during interaction until the user swipes from an
        // edge.
        view?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * 绑定返回键
     */
    private fun bindBackKey(bind: Boolean) {
        if (!bind) {
            return
        }
        if (dialog != null) {
            // Returning true consumes the key. Example: with isBackPressCancelable false,
            // KEYCODE_BACK gives true && true, so back is swallowed. With it true, the listener
            // returns false and the Dialog handles back itself. Other keys always return false.
            dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { di, keyCode, event -> onBackKey(di, keyCode, event) && !isBackPressCancelable() })
        }
    }

    interface DismissCallback {
        fun onDismiss()
    }

    companion object {
        /**
         * 返回键点击
         */
        private fun onBackKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            // Both the down and the up event of the back key return true.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true
            }
            return false
        }

        /**
         * 系统ui主动改变了
         */
        private fun onSystemUiChanged(
            baseDialogFragment: BaseDialogFragment,
            visibility: Int
        ) {
            // The bars are hidden again after every visibility change for as long as
            // shouldShowStatusBar returns false.
            if (!baseDialogFragment.shouldShowStatusBar()) {
                baseDialogFragment.hideSystemUi(baseDialogFragment.rootView)
            }
        }

        /**
         * 显示后恢复焦点并刷新窗口布局
         */
        private fun onDialogShow(baseDialogFragment: BaseDialogFragment, dialog: DialogInterface) {
            // Clearing FLAG_NOT_FOCUSABLE lets the shown dialog take focus and key input. Each
            // step has its own catch, so a failure in the first does not skip the second.
            try {
                if (baseDialogFragment.dialog?.window != null) {
                    baseDialogFragment.dialog!!.window!!
                        .clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val mHostActivity = baseDialogFragment.hostActivity
                // updateViewLayout sends the window's current attributes, now without the
                // non-focusable flag, to the window manager. It is skipped when there is no host
                // activity, dialog or window.
                val windowManager =
                    mHostActivity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                if (baseDialogFragment.dialog != null && baseDialogFragment.dialog!!.window != null && windowManager != null) {
                    windowManager.updateViewLayout(
                        baseDialogFragment.dialog!!.window!!.decorView,
                        baseDialogFragment.dialog!!.window!!.attributes
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
