/*
 * Draws outlined text when the dtv_is_stroke attribute is true, and plain TextView text otherwise.
 * Each outlined frame draws the text twice: first as a stroke in the stroke colour and width, then
 * filled in the original colour on top. The fill covers the inner half of the stroke, so only an
 * outline outside the glyphs shows. The attributes are read once at construction, and font padding
 * is turned off.
 */
package com.teltavio.kgxhd.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.teltavio.kgxhd.R

/**
 * 设计图规范字体
 */
class DefaultTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var originalTextColor = 0
    private var strokeEnabled = false
    private var strokeColor = 0
    private var strokeWidth = 0f

    init {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        strokeEnabled = a.getBoolean(R.styleable.DefaultTextView_dtv_is_stroke, false)
        strokeColor = a.getColor(R.styleable.DefaultTextView_dtv_stroke_color, Color.WHITE)
        // A dimension in pixels, defaulting to 1 px.
        strokeWidth = a.getDimension(R.styleable.DefaultTextView_dtv_stroke_width, 1f)
        includeFontPadding = false
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeEnabled) {
            // The current colour is saved each frame, so it can be restored after the stroke pass
            // has replaced it.
            originalTextColor = currentTextColor
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND //描边拐角为圆角
            paint.strokeMiter = 10f //描边拐角的描边范围
            setTextColor(strokeColor) //描边颜色
            paint.strokeWidth = strokeWidth //描边宽度
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL //文本颜色
            // Resetting the stroke width and switching back to FILL makes the second pass draw
            // plain filled glyphs over the outline.
            paint.strokeWidth = 0f
            setTextColor(originalTextColor)
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }
}
