/*
 * Draws outlined text by keeping a second, private TextView whose paint uses stroke style and the
 * stroke_color attribute, and drawing it before this view so the normal text fills over it. The
 * inner view is kept in step with this one: it is built from the same attributes, and it receives
 * the same layout params, the text copied during onMeasure, the same measure specs and the same
 * layout bounds. applyAttributes must run after the inner view exists, since it configures that
 * view's paint.
 */
package com.teltavio.kgxhd.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.teltavio.kgxhd.R

//文字 加边框--例如图片背景 文字带白边
class StrokeTextView : AppCompatTextView {
    /**
     * Declared nullable but assigned in the constructor before any draw, layout or measure call
     * reads it.
     */
    private var textView: TextView? = null
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
            context: Context?,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(context!!, attrs, defStyleAttr) {
        textView = TextView(context, attrs, defStyleAttr)
        applyAttributes(attrs)
    }

    override fun onDraw(canvas: Canvas) {
        // Outline first, fill second; in the reverse order the stroke would cover the text's own
        // colour.
        textView!!.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        textView!!.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Text is copied only when it differs, and the redraw is posted so that the outline picks
        // up the new text.
        if (textView!!.text == null || textView!!.text != text) {
            textView!!.text = text
            postInvalidate()
        }
        textView!!.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        textView!!.layoutParams = params
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        val strokeColor = typedArray.getColor(R.styleable.StrokeTextView_stroke_color, Color.WHITE)
        // getDimension returns pixels, and the default 2f is returned as is when the attribute is
        // absent.
        val strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_stroke_width, 2f)
        typedArray.recycle()

        val paint = textView!!.paint
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE

        textView!!.setTextColor(strokeColor)
        // The gravity copied here is this view's value at construction time.
        textView!!.gravity = gravity

    }
}
