/*
 * Shows a dialog that collects a name and an ID number, checks them locally and submits them for
 * real-name matching. Touching outside the dialog does not close it. Two text watchers keep each
 * field's error label and clear button in step with its content. They mark the submit button
 * selected only while both trimmed fields are non-empty, and the name watcher also removes
 * disallowed characters as they are typed. On submit, the companion's click handler checks the
 * name, the ID, the ID format and the age in that order, and only then calls verifyRealName. A
 * successful match stores a preference flag and closes the dialog; a failed one disables submit
 * and runs a countdown on it until it is re-enabled.
 */
package com.teltavio.kgxhd.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.DebugLog
import com.android.base.helper.Pref
import com.android.base.helper.RxUtil
import com.android.base.helper.SpanBuilder
import com.android.base.helper.TimeHelper
import com.android.base.helper.ToastHelper
import com.android.base.helper.ViewHelper
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.base.BaseDialogFragment
import com.teltavio.kgxhd.api.UserApi
import com.teltavio.kgxhd.network.BaseObserver
import com.teltavio.kgxhd.remote.model.VmPushCardResult
import com.teltavio.kgxhd.idcard.IdCard
import com.teltavio.kgxhd.idcard.IdValidator
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * The views found in onInitView are passed to the watchers and handlers as arguments rather than
 * stored. The exceptions are the two clear buttons and the timer, which the nested watchers and
 * onDestroyView read back through this instance.
 */
class RealNameDialog : BaseDialogFragment() {

    /**
     * Shown by the field's watcher while the field holds any character and hidden when it is
     * empty; null until onInitView runs.
     */
    private var idClearButton: ImageView? = null
    private var nameClearButton: ImageView? = null
    /**
     * At most one timer is kept: startCountdown cancels the old one before replacing it, and
     * onDestroyView cancels it and drops the reference.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun isTouchOutsideCancelable(): Boolean {
        return false
    }

    override fun isBackPressCancelable(): Boolean {
        return true
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.comm_dialog_real_name
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // A dialog recreated with non-null saved state is dismissed rather than restored, and the
        // setup below still runs on its views.
        if (savedInstanceState != null) {
            dismiss()
        }

        // Each lookup is asserted non-null with !!, so the layout must contain all eight ids or
        // this throws.
        val tvNotice = findView<TextView>(R.id.tv_notice)!!
        val tvNameError = findView<TextView>(R.id.tv_name_error)!!
        val tvIdError = findView<TextView>(R.id.tv_id_error)!!
        val etName = findView<EditText>(R.id.et_name)!!
        val etId = findView<EditText>(R.id.et_id)!!
        val tvSubmit = findView<TextView>(R.id.tv_submit)!!
        nameClearButton = findView<ImageView>(R.id.iv_name_clear)!!
        idClearButton = findView<ImageView>(R.id.iv_id_clear)!!

        etId.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)

        // Each red span is found by indexOf of a fixed substring within the same literal, so it
        // runs from that substring's start to start plus its length. Both substrings occur in the
        // literal, so indexOf never returns -1 here; the first starts at index 2, giving the range
        // 2 to 6.
        tvNotice.setText(SpanBuilder.of("\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u6e38\u620f\u7528\u6237\u5e94\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\u6211\u4eec\u5c06\u4e0d\u5b58\u50a8\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff01").foregroundColor(
            Color.parseColor("#FF1515"),
            "\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u6e38\u620f\u7528\u6237\u5e94\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\u6211\u4eec\u5c06\u4e0d\u5b58\u50a8\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff01".indexOf("\u56fd\u5bb6\u8981\u6c42"),
            "\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u6e38\u620f\u7528\u6237\u5e94\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\u6211\u4eec\u5c06\u4e0d\u5b58\u50a8\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff01".indexOf("\u56fd\u5bb6\u8981\u6c42") + "\u56fd\u5bb6\u8981\u6c42".length
        ).foregroundColor(
            Color.parseColor("#FF1515"),
            "\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u6e38\u620f\u7528\u6237\u5e94\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\u6211\u4eec\u5c06\u4e0d\u5b58\u50a8\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff01".indexOf("\u4e0d\u5b58\u50a8"),
            "\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u6e38\u620f\u7528\u6237\u5e94\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\u6211\u4eec\u5c06\u4e0d\u5b58\u50a8\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff01".indexOf("\u4e0d\u5b58\u50a8") + "\u4e0d\u5b58\u50a8".length
        ).build())

        // The watchers recompute submit's selected state from the current text of both fields on
        // every change in either one.
        bindInputListeners(etName, etId, tvSubmit, tvNameError, tvIdError)

        // The click lambda captures these local views and this dialog, so the companion handler
        // can work without fields for them.
        tvSubmit.setOnClickListener { view -> onSubmitClick(etName, tvNameError, etId, tvIdError, this, tvSubmit, view) }
    }

    /**
     * Null checks guard the clear buttons, which onInitView assigns just before this call. Each
     * field gets its own watcher, but both watchers receive both EditTexts, so a change to either
     * one re-evaluates whether submit looks active.
     */
    private fun bindInputListeners(etName: EditText, etId: EditText, tvSubmit: TextView, tvNameError: TextView, tvIdError: TextView) {
        if (nameClearButton != null) {
            nameClearButton?.setOnClickListener { view -> clearNameInput(etName, view) }
        }
        if (idClearButton != null) {
            idClearButton?.setOnClickListener { view -> clearIdInput(etId, view) }
        }
        etName.addTextChangedListener(NameTextWatcher(tvNameError, this, etName, etId, tvSubmit))
        etId.addTextChangedListener(IdTextWatcher(tvIdError, this, etName, etId, tvSubmit))
    }

    /**
     * Cancelling first stops two timers from writing into the same button when a second failure
     * arrives before the first countdown ends.
     */
    private fun startCountdown(tvSubmit: TextView?) {
        countDownTimer?.cancel()
        countDownTimer = null
        countDownTimer = CodeCountdownTimer(tvSubmit)
        countDownTimer?.start()
    }

    /**
     * Called only from onSubmitClick after the local checks pass. idCard and name arrive trimmed
     * of leading and trailing characters with code 32 or less.
     */
    private fun verifyRealName(tvSubmit: TextView, compositeDisposable: CompositeDisposable, idCard: String, name: String) {
        ToastHelper.showLoading("\u5b9e\u540d\u8ba4\u8bc1\u4e2d\u8bf7\u7a0d\u7b49~")
        // The request result is delayed by one second before delivery. It then passes through
        // RxUtil.applySchedulers and is consumed by a BaseObserver built with the dialog's
        // CompositeDisposable.
        UserApi.instance.matchCard(idCard, name)
            .delay(1, TimeUnit.SECONDS)
            .compose(RxUtil.applySchedulers())
            .subscribe(object : BaseObserver<VmPushCardResult>(compositeDisposable) {
                // A null result does nothing here beyond the log line. Any non-empty server
                // message is toasted, whether or not the match succeeded.
                override fun onSuccess(result: VmPushCardResult?) {
                    DebugLog.log("\u5f53\u524d\u7ed3\u679c===${result}==${Thread.currentThread().getName()}")
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.message)) {
                            ToastHelper.showMessage(result.message)
                        }
                        if (result.success) {
                            // The has_id_success flag is written with apply, so the write to
                            // storage is asynchronous, and the dialog closes right after.
                            Pref.edit().putBoolean("has_id_success", true).apply()
                            dismiss()
                        } else {
                            // Once disabled and unselected, the button cannot be clicked again
                            // until the countdown's onFinish re-enables it.
                            tvSubmit.setEnabled(false)
                            tvSubmit.setSelected(false)
                            startCountdown(tvSubmit)
                        }
                    }
                }
            })
    }

    /**
     * Runs for 16000 ms with a tick every 1000 ms, so the button text is replaced about sixteen
     * times with TimeHelper.formatCountdown of the remaining millis. onFinish then restores the
     * fixed label. A null button makes both callbacks do nothing.
     */
    class CodeCountdownTimer(private val tvSubmit: TextView?) : CountDownTimer(16000L, 1000L) {
        /**
         * Restores the label and sets both selected and enabled, whatever the fields currently
         * hold.
         */
        override fun onFinish() {
            if (tvSubmit != null) {
                tvSubmit.setText("\u63d0\u4ea4")
                tvSubmit.setSelected(true)
                tvSubmit.setEnabled(true)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            val countText = TimeHelper.formatCountdown(millisUntilFinished)
            if (tvSubmit != null) {
                tvSubmit.setText(countText)
            }
        }
    }

    /**
     * Attached only to the ID field. To decide the submit state it reads both fields' current text
     * rather than the changed sequence.
     */
    class IdTextWatcher(private val tvIdError: TextView, private val dialog: RealNameDialog, private val etName: EditText, private val etId: EditText, private val tvSubmit: TextView) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        /**
         * The error label and clear button follow the raw length of the ID text, so a field
         * holding only spaces still shows the clear button.
         */
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            val length = charSequence.toString().length
            if (length > 0) {
                tvIdError.visibility = View.INVISIBLE
                ViewHelper.show(dialog.idClearButton)
            } else {
                ViewHelper.hide(dialog.idClearButton)
            }
            var nameText = etName.text.toString()
            var startIndex = 0
            var endIndex = nameText.length - 1
            var isStart = false

            // Trims characters with code 32 or less from both ends. The start index moves past
            // such characters until a higher one appears, then the end index steps back the same
            // way. For " ab " the start moves to 1, the end drops from 3 to 2, and the substring
            // is "ab". For "" or "   " the start passes the end and the result is empty.
            while (startIndex <= endIndex) {
                val index = if (isStart) endIndex else startIndex
                if (nameText[index].toInt() <= 32) {
                    if (!isStart) {
                        startIndex++
                    } else {
                        endIndex--
                    }
                } else if (!isStart) {
                    isStart = true
                } else {
                    break
                }
            }

            nameText = nameText.subSequence(startIndex, endIndex + 1).toString()
            var idText = etId.text.toString()
            var startIdIndex = 0
            var endIdIndex = idText.length - 1
            var isIdStart = false

            while (startIdIndex <= endIdIndex) {
                val index = if (isIdStart) endIdIndex else startIdIndex
                if (idText[index].toInt() <= 32) {
                    if (!isIdStart) {
                        startIdIndex++
                    } else {
                        endIdIndex--
                    }
                } else if (!isIdStart) {
                    isIdStart = true
                } else {
                    break
                }
            }

            idText = idText.subSequence(startIdIndex, endIdIndex + 1).toString()
            // Selected is set only when both trimmed values are non-empty; enabled is left as it
            // is.
            tvSubmit.setSelected(nameText.length > 0 && idText.length > 0)
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Attached to the name field. It keeps the same label, clear-button and submit-state logic as
     * IdTextWatcher, and also rewrites the text after each edit to drop disallowed characters.
     */
    class NameTextWatcher(private val tvNameError: TextView, private val dialog: RealNameDialog, private val etName: EditText, private val etId: EditText, private val tvSubmit: TextView) : TextWatcher {
        private var previousText: CharSequence? = null

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            previousText = charSequence
        }

        /**
         * Same steps as IdTextWatcher.onTextChanged, but using the name's error label and clear
         * button.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            val length = charSequence.toString().length
            if (length > 0) {
                tvNameError.visibility = View.INVISIBLE
                ViewHelper.show(dialog.nameClearButton)
            } else {
                ViewHelper.hide(dialog.nameClearButton)
            }

            var nameText = etName.text.toString()
            var startIndex = 0
            var endIndex = nameText.length - 1
            var isStart = false

            while (startIndex <= endIndex) {
                val index = if (isStart) endIndex else startIndex
                if (nameText[index].toInt() <= 32) {
                    if (!isStart) {
                        startIndex++
                    } else {
                        endIndex--
                    }
                } else if (!isStart) {
                    isStart = true
                } else {
                    break
                }
            }

            nameText = nameText.subSequence(startIndex, endIndex + 1).toString()
            val existingText = etId.text.toString()
            var startIdIndex = 0
            var endIdIndex = existingText.length - 1
            var isIdStart = false

            while (startIdIndex <= endIdIndex) {
                val index = if (isIdStart) endIdIndex else startIdIndex
                if (existingText[index].toInt() <= 32) {
                    if (!isIdStart) {
                        startIdIndex++
                    } else {
                        endIdIndex--
                    }
                } else if (!isIdStart) {
                    isIdStart = true
                } else {
                    break
                }
            }

            val idText = existingText.subSequence(startIdIndex, endIdIndex + 1).toString()
            tvSubmit.setSelected(nameText.length > 0 && idText.length > 0)
        }

        override fun afterTextChanged(editable: Editable) {
            val text = editable.toString()
            var startIndex = 0
            var endIndex = text.length - 1
            var isStart = false

            while (startIndex <= endIndex) {
                val index = if (isStart) endIndex else startIndex
                if (text[index].toInt() <= 32) {
                    if (!isStart) {
                        startIndex++
                    } else {
                        endIndex--
                    }
                } else if (!isStart) {
                    isStart = true
                } else {
                    break
                }
            }

            var trimmedText = text.subSequence(startIndex, endIndex + 1).toString()
            // Strip characters outside the allowed set, then the listed radicals
            var filteredText = dialog.removeMatches(getRegex(), trimmedText)
            filteredText = dialog.removeMatches("[\u72ad\u51f5\u5ddb\u5196\u6c35\u5ef4\u7e9f\u8ba0\u793b\u4ebb\u9485\u5b80\u4ea0\u5fc4\u8fb6\u5f0b\u9963\u5202\u961d\u51ab\u5369\u7592\u8279\u758b\u8c78\u5182\u5338\u624c\u4e2c\u5c6e\u8864\u52f9\u5f73\u5f61]", filteredText)
            val isEqual = TextUtils.equals(trimmedText, filteredText)
            if (!isEqual) {
                trimmedText = filteredText
            }

            if (!isEqual) {
                // The watcher is detached while the Editable is replaced, because replace fires
                // text-change callbacks and this afterTextChanged would otherwise run again inside
                // itself. It is reattached right after, so this watcher's onTextChanged does not
                // run for the replacement.
                etName.removeTextChangedListener(this)
                val length = editable.length
                var innerStart = 0
                var innerEnd = trimmedText.length - 1
                var isInnerStart = false

                while (innerStart <= innerEnd) {
                    val index = if (isInnerStart) innerEnd else innerStart
                    if (trimmedText[index].toInt() <= 32) {
                        if (!isInnerStart) {
                            innerStart++
                        } else {
                            innerEnd--
                        }
                    } else if (!isInnerStart) {
                        isInnerStart = true
                    } else {
                        break
                    }
                }

                // Replaces the whole current content, from 0 to the Editable's length, with the
                // filtered text trimmed once more.
                editable.replace(0, length, trimmedText.subSequence(innerStart, innerEnd + 1).toString())
                etName.addTextChangedListener(this)
            }
        }
    }

    /**
     * Cancelling stops pending onTick and onFinish calls from writing into a button whose view has
     * been destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Compiles pattern on every call and deletes all matches; NameTextWatcher uses it for both
     * filtering passes.
     */
    fun removeMatches(pattern: String, input: String): String {
        return Regex(pattern).replace(input, "")
    }

    /**
     * Holds the factory, the name filter pattern and the click handlers that the lambdas in
     * onInitView and bindInputListeners call.
     */
    companion object Factory {
        private var regex: String = "[^\u4e00-\u9fa5]"

        @JvmStatic
        fun newInstance(): RealNameDialog {
            // The argument Bundle is empty, and nothing in this class reads arguments.
            val args = Bundle()
            val fragment = RealNameDialog()
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Returns the negated range pattern used as the first name filter, which matches any
         * single character outside that range.
         */
        fun getRegex(): String {
            return regex
        }

        /**
         * The checks run in a fixed order and stop at the first failure: empty trimmed name, empty
         * trimmed ID, IdValidator.isValid18 on the ID, then an IdCard age under 18. Only input
         * that passes all four reaches verifyRealName. Each failure shows a toast, and the two
         * emptiness failures also reveal that field's error label.
         */
        private fun onSubmitClick(etName: EditText, tvNameError: TextView, etId: EditText, tvIdError: TextView, dialog: RealNameDialog, tvSubmit: TextView, view: View) {
            var nameText = etName.text.toString()
            var startIndex = 0
            var endIndex = nameText.length - 1
            var isStart = false

            while (startIndex <= endIndex) {
                val index = if (isStart) endIndex else startIndex
                if (nameText[index].toInt() <= 32) {
                    if (!isStart) {
                        startIndex++
                    } else {
                        endIndex--
                    }
                } else if (!isStart) {
                    isStart = true
                } else {
                    break
                }
            }

            nameText = nameText.subSequence(startIndex, endIndex + 1).toString()
            if (!TextUtils.isEmpty(nameText)) {
                var idText = etId.text.toString()
                var startIdIndex = 0
                var endIdIndex = idText.length - 1
                var isStartId = false

                while (startIdIndex <= endIdIndex) {
                    val index = if (isStartId) endIdIndex else startIdIndex
                    if (idText[index].toInt() <= 32) {
                        if (!isStartId) {
                            startIdIndex++
                        } else {
                            endIdIndex--
                        }
                    } else if (!isStartId) {
                        isStartId = true
                    } else {
                        break
                    }
                }

                idText = idText.subSequence(startIdIndex, endIdIndex + 1).toString()
                // After the emptiness check, the ID and the name are read and trimmed again from
                // the fields, and these second copies are what get validated and sent.
                if (!TextUtils.isEmpty(idText)) {
                    idText = etId.text.toString()
                    var idStart = 0
                    var idEnd = idText.length - 1
                    var isIdStart = false

                    while (idStart <= idEnd) {
                        val index = if (isIdStart) idEnd else idStart
                        if (idText[index].toInt() <= 32) {
                            if (!isIdStart) {
                                idStart++
                            } else {
                                idEnd--
                            }
                        } else if (!isIdStart) {
                            isIdStart = true
                        } else {
                            break
                        }
                    }

                    idText = idText.subSequence(idStart, idEnd + 1).toString()
                    var nameTextTrimmed = etName.text.toString()
                    var nameStart = 0
                    var nameEnd = nameTextTrimmed.length - 1
                    var isNameStart = false

                    while (nameStart <= nameEnd) {
                        val index = if (isNameStart) nameEnd else nameStart
                        if (nameTextTrimmed[index].toInt() <= 32) {
                            if (!isNameStart) {
                                nameStart++
                            } else {
                                nameEnd--
                            }
                        } else if (!isNameStart) {
                            isNameStart = true
                        } else {
                            break
                        }
                    }

                    nameTextTrimmed = nameTextTrimmed.subSequence(nameStart, nameEnd + 1).toString()
                    if (IdValidator().isValid18(idText)) {
                        val ageInfo = IdCard(idText)
                        // IdCard derives the age from the validated ID. Any age below 18 blocks
                        // submission with a toast and sends no request.
                        if (ageInfo.age < 18) {
                            ToastHelper.show("\u672a\u6210\u5e74\u7528\u6237\u9650\u5236\u4f7f\u7528\uff5e")
                        } else {
                            // If the dialog's disposables is null, the click does nothing further.
                            dialog.disposables?.let { dialog.verifyRealName(tvSubmit, it, idText, nameTextTrimmed) }
                        }
                    } else {
                        ToastHelper.show("\u8bc1\u4ef6\u53f7\u7801\u6709\u8bef\uff0c\u672a\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1")
                    }
                } else {
                    // The label stays visible until the ID watcher sees a non-empty field and
                    // hides it again.
                    tvIdError.visibility = View.VISIBLE
                    ToastHelper.show("\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7\u7801")
                }
            } else {
                // The name label likewise stays visible until NameTextWatcher sees a non-empty
                // name field.
                tvNameError.visibility = View.VISIBLE
                ToastHelper.show("\u8bf7\u586b\u5199\u59d3\u540d")
            }
        }

        /**
         * Setting empty text triggers the name watcher, which then hides this clear button and
         * deselects submit.
         */
        private fun clearNameInput(etName: EditText, view: View) {
            etName.setText("")
        }

        private fun clearIdInput(etId: EditText, view: View) {
            etId.setText("")
        }
    }
}
