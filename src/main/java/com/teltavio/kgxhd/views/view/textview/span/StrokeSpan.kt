/*
 * Draws its text as an outline only, with round joins. For the drawText call it switches the
 * shared paint to stroke style, then restores its style, stroke width and colour.
 */
package com.teltavio.kgxhd.views.view.textview.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Draws the outline of its text in a colour and width.
 */
class StrokeSpan : ReplacementSpan() {
    /**
     * The default 0 is a fully transparent colour.
     */
    private var color = 0
    /**
     * A width of 0 gives the paint's hairline stroke.
     */
    private var width = 0

    fun setColor(color: Int): StrokeSpan {
        this.color = color
        return this
    }

    fun setWidth(width: Int): StrokeSpan {
        this.width = width
        return this
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        // Adds the full stroke width to the measured width, because the outline reaches half the
        // width beyond each side: text measuring 40 with width 6 reserves 46.
        return (paint.measureText(text, start, end) + width).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val oldStyle = paint.style
        val oldWidth = paint.strokeWidth
        val oldColor = paint.color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = width.toFloat()
        paint.strokeJoin = Paint.Join.ROUND
        paint.color = color
        canvas.drawText(text ?: "", start, end, x, y.toFloat(), paint)
        paint.style = oldStyle
        paint.strokeWidth = oldWidth
        paint.color = oldColor
    }
}
