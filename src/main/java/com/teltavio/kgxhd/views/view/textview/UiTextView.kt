/*
 * Text view that reads its UiTextView attributes once to build a shape background and text color,
 * gradient and stroke spans. The base constructor can call setText before textColorBuilder exists,
 * so the override tolerates null and initAttributes re-sets the text afterwards. Both builders
 * take the one TypedArray, which is recycled before the shape is applied. Color and stroke changes
 * made later go through the builder and re-apply it.
 */
package com.teltavio.kgxhd.views.view.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.views.view.textview.style.DefaultTextStyleable

class UiTextView : AppCompatTextView {

    /**
     * One DefaultTextStyleable serves both builders. Its fontMap keys are tv_typeface values, and
     * any other index other than -1 falls back to defaultFontName.
     */
    private val shapeAttrs = DefaultTextStyleable().apply {
        fontMap = mapOf(
            0 to "use_one.ttf",
            1 to "title.ttf",
            2 to "use_one.ttf",
            3 to "use_one.ttf",
            4 to "toast.ttf"
        )
        defaultFontName = "use_one.ttf"
    }
    /**
     * Throws if read while shapeBuilderOrNull is still null, for example from a call made by the
     * superclass constructor.
     */
    val shapeBuilder: com.teltavio.kgxhd.views.view.shapeview.builder.ShapeBuilder get() = shapeBuilderOrNull!!
    private var shapeBuilderOrNull: com.teltavio.kgxhd.views.view.shapeview.builder.ShapeBuilder? = null

    var textColorBuilder: TextColorBuilder? = null
        private set

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        if (context == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiTextView)
        shapeBuilderOrNull =
            com.teltavio.kgxhd.views.view.shapeview.builder.ShapeBuilder(this, typedArray, shapeAttrs)
        textColorBuilder = TextColorBuilder(
            this,
            typedArray,
            shapeAttrs
        )
        // Recycled before apply, so neither builder may touch the TypedArray after its
        // constructor.
        typedArray.recycle()
        shapeBuilderOrNull?.apply()
        // When spans are needed, re-setting the text routes it through the override below.
        // Otherwise only the plain color is applied.
        if (textColorBuilder?.hasGradient() == true || textColorBuilder?.hasStroke() == true) {
            setText(text)
        } else {
            textColorBuilder?.apply {
                applyToTextView()
            }
        }

    }

    /**
     * Both span branches produce the same result: any active gradient or stroke wraps each new
     * text in spans. Before textColorBuilder exists, the text passes through unchanged.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        if (textColorBuilder?.hasGradient() == true) {
            super.setText(textColorBuilder!!.createSpannable(text), type)
        } else if (textColorBuilder?.hasStroke() == true) {
            super.setText(
                textColorBuilder!!.createSpannable(text),
                type
            )
        } else {
            super.setText(text, type)
        }
    }

    /**
     * Keeps the builder's color in sync, so spans built later, such as a stroke-only pairing, use
     * the new color.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        textColorBuilder?.setTextColor(color)
    }

    /**
     * Does nothing unless a gradient or stroke is already active, so a view inflated without
     * either ignores this call.
     */
    fun setStrokeColor(color: Int) {
        if (textColorBuilder?.hasGradient() != true && textColorBuilder?.hasStroke() != true) return
        textColorBuilder?.setStrokeColor(color)?.apply {
            applyToTextView()
        }
    }

    /**
     * After stroke is disabled, hasStroke is false, so later calls return early unless a gradient
     * is active.
     */
    fun setStrokeEnble(enable: Boolean) {
        if (textColorBuilder?.hasGradient() != true && textColorBuilder?.hasStroke() != true) return
        textColorBuilder?.setStrokeEnabled(enable)?.apply {
            applyToTextView()
        }
    }
}
