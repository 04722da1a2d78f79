/*
 * Holds gradient colours, optional stop positions and a direction, all set through chained
 * setters. On draw it builds a LinearGradient across the text's measured width or from its ascent
 * to its descent. The shader sits on the shared paint only for the drawText call and is then put
 * back, so text after the span keeps the paint's own look.
 */
package com.teltavio.kgxhd.views.view.textview.span

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.style.ReplacementSpan
import android.widget.LinearLayout

/**
 * Draws its text filled with a linear gradient, horizontal (type 0) or vertical (type 1), as the
 * orientation values of LinearLayout.
 */
class GradientSpan : ReplacementSpan() {
    private var colors: IntArray = IntArray(0)
    private var type = LinearLayout.VERTICAL
    private var positions: FloatArray? = null

    fun setColors(colors: IntArray): GradientSpan {
        this.colors = colors
        return this
    }

    fun setType(type: Int): GradientSpan {
        this.type = type
        return this
    }

    /**
     * When given, positions must have the same length as colors, with values from 0 to 1; null
     * spreads the colours evenly.
     */
    fun setPositions(positions: FloatArray?): GradientSpan {
        this.positions = positions
        return this
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Fills fm from the paint itself, so the line height stays as it is for plain text.
        fm?.let { paint.getFontMetricsInt(it) }
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val width = paint.measureText(text, start, end)
        val shader = if (type == LinearLayout.HORIZONTAL) {
            LinearGradient(x, 0f, x + width, 0f, colors, positions, Shader.TileMode.CLAMP)
        } else {
            // The vertical gradient runs from y plus ascent (ascent is negative, above the
            // baseline) to y plus descent, so the first colour lies on the tops of the glyphs.
            LinearGradient(0f, y + paint.fontMetrics.ascent, 0f, y + paint.fontMetrics.descent, colors, positions, Shader.TileMode.CLAMP)
        }
        val oldShader = paint.shader
        paint.shader = if (colors.size >= 2) shader else null
        canvas.drawText(text ?: "", start, end, x, y.toFloat(), paint)
        paint.shader = oldShader
    }
}
