/*
 * Draws the same glyphs in textColor, measures them as plain text, and puts the paint's colour
 * back after drawing so later text is unaffected.
 */
package com.teltavio.kgxhd.views.view.textview.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Draws its text filled in one colour.
 */
class TextFontSpan : ReplacementSpan() {
    /**
     * The default 0 is fully transparent, so the text stays invisible until setTextColor is
     * called.
     */
    private var textColor = 0

    fun setTextColor(textColor: Int): TextFontSpan {
        this.textColor = textColor
        return this
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val oldColor = paint.color
        paint.color = textColor
        canvas.drawText(text ?: "", start, end, x, y.toFloat(), paint)
        paint.color = oldColor
    }
}
