/*
 * Reads the gradient, stroke and font attributes of a TextView from a TypedArray once, at
 * construction, and turns them into spans over the view's text. The init block must run before the
 * caller recycles the TypedArray, because later methods use only the copied fields.
 * createSpannable wraps text in a gradient span, a stroke span or a combination of the two, and
 * applyToTextView pushes the color and spans onto the view. The setters change only the stored
 * fields, so a caller must call applyToTextView or createSpannable afterwards to see the effect.
 */
package com.teltavio.kgxhd.views.view.textview

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import com.teltavio.kgxhd.views.view.textview.span.CombinedSpan
import com.teltavio.kgxhd.views.view.textview.span.GradientSpan
import com.teltavio.kgxhd.views.view.textview.span.StrokeSpan
import com.teltavio.kgxhd.views.view.textview.span.TextFontSpan
import com.teltavio.kgxhd.views.view.textview.style.TextStyleable

class TextColorBuilder(
    private val textView: TextView,
    private val typedArray: TypedArray,
    private val styleable: TextStyleable
) {
    /**
     * Starts from the view's current default color, which also serves as the fallback for missing
     * gradient colors.
     */
    private var textColor: Int = textView.textColors.defaultColor
    private var gradientEnabled: Boolean = false
    private var gradientColors: IntArray? = null
    private var gradientType: Int = 0
    private var strokeColor: Int = 0
    private var strokeWidth: Int = 0
    private var strokeEnabled: Boolean = false

    /**
     * Gradient colors are stored only when the enable flag is true and both the start and end
     * colors are present. The center color is optional: with it the array holds three colors,
     * without it two.
     */
    init {
        val hasValue = typedArray.hasValue(styleable.getGradientEnabledId())
        gradientEnabled = hasValue && typedArray.getBoolean(styleable.getGradientEnabledId(), false)
        if (typedArray.hasValue(styleable.getGradientStartColorId()) && typedArray.hasValue(
                styleable.getGradientEndColorId()
            ) && gradientEnabled
        ) {
            gradientColors = if (typedArray.hasValue(styleable.getGradientCenterColorId())) {
                intArrayOf(
                    typedArray.getColor(styleable.getGradientStartColorId(), textColor),
                    typedArray.getColor(styleable.getGradientCenterColorId(), textColor),
                    typedArray.getColor(styleable.getGradientEndColorId(), textColor)
                )
            } else {
                intArrayOf(
                    typedArray.getColor(styleable.getGradientStartColorId(), textColor),
                    typedArray.getColor(styleable.getGradientEndColorId(), textColor)
                )
            }
        }
        // The type is read whether or not the gradient is enabled, and an absent attribute gives
        // 1.
        gradientType = typedArray.getColor(styleable.getGradientTypeId(), 1)
        strokeEnabled =
            typedArray.hasValue(styleable.getStrokeEnabledId()) && typedArray.getBoolean(
                styleable.getStrokeEnabledId(), false
            )
        // Color and width are read only when stroke is enabled at this point, so enabling it later
        // through setStrokeEnabled leaves them at 0 and hasStroke stays false.
        if (strokeEnabled) {
            if (typedArray.hasValue(styleable.getStrokeColorId())) {
                strokeColor = typedArray.getColor(styleable.getStrokeColorId(), 0)
            }
            if (typedArray.hasValue(styleable.getStrokeWidthId())) {
                strokeWidth =
                    typedArray.getDimensionPixelSize(styleable.getStrokeWidthId(), 0
                    )
            }
        }
        // With UiTextView's map, index 4 loads toast.ttf, and a failure there is swallowed,
        // keeping the old typeface. Index 7 is not in the map, so it loads defaultFontName outside
        // any try. Index -1 leaves the typeface unchanged.
        if (typedArray.hasValue(styleable.getFontIndexId())) {
            val font_index = typedArray.getInteger(styleable.getFontIndexId(), 0)
            val map = styleable.fontMap
            if (map.containsKey(font_index)) {
                try {
                    textView.typeface = Typeface.createFromAsset(
                        textView.context.assets,
                        map[font_index]!!
                    )
                } catch (e: Exception) {
                }
            } else if (font_index != -1) {
                textView.typeface = Typeface.createFromAsset(
                    textView.context.assets,
                    styleable.defaultFontName
                )
            }
        }

    }

    /**
     * A single color for every state, built from textColor.
     */
    fun getColorStateList(): ColorStateList {
        return ColorStateList.valueOf(this.textColor)
    }


    /**
     * Each span covers the whole text, from 0 to its length. When stroke is used without a
     * gradient, it is paired with a TextFontSpan carrying textColor, so the fill keeps the plain
     * text color.
     */
    fun createSpannable(sequence: CharSequence?): SpannableString {
        val spannableString: SpannableString = SpannableString(sequence)
        val gradientSpan = if (hasGradient()) {
            GradientSpan()
                .setColors(this.gradientColors!!)
                .setType(this.gradientType)
                .setPositions(null)
        } else {
            null
        }
        val strokeSpan = if (hasStroke()) {
            StrokeSpan()
                .setColor(this.strokeColor)
                .setWidth(this.strokeWidth)
        } else {
            null
        }
        if (gradientSpan != null && strokeSpan != null) {
            spannableString.setSpan(CombinedSpan(strokeSpan, gradientSpan), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (gradientSpan != null) {
            spannableString.setSpan(gradientSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (strokeSpan != null) {
            spannableString.setSpan(CombinedSpan(strokeSpan, TextFontSpan().setTextColor(textColor)), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * The color is set first, and then the current text is re-set wrapped in spans whenever a
     * gradient or stroke is active.
     */
    fun applyToTextView() {
        this.textView.setTextColor(getColorStateList())
        if (hasGradient() || hasStroke()) {
            textView.setText(createSpannable(textView.text))
        }
    }

    /**
     * The colors array is non-null only when both end colors were present, so a missing end color
     * disables the gradient even when the flag is true.
     */
    fun hasGradient(): Boolean {
        return gradientColors?.isNotEmpty() == true && gradientEnabled
    }

    /**
     * A stroke color of 0 counts as no stroke, as does a width of 0 or less.
     */
    fun hasStroke(): Boolean {
        return strokeColor != 0 && strokeWidth > 0 && strokeEnabled
    }

    /**
     * Only stores the value; existing spans keep their old color until the spans are rebuilt.
     */
    fun setTextColor(textColor: Int): TextColorBuilder {
        this.textColor = textColor
        return this
    }

    fun setStrokeColor(strokeColor: Int): TextColorBuilder {
        this.strokeColor = strokeColor
        return this
    }

    fun setStrokeEnabled(strokeEnabled: Boolean): TextColorBuilder {
        this.strokeEnabled = strokeEnabled
        return this
    }

}
