/*
 * Lays two replacement spans over one text range. It reserves the wider of their two widths and
 * draws both from the same origin, the stroke first, so the fill covers the inner half of the
 * outline.
 */
package com.teltavio.kgxhd.views.view.textview.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Draws the outline of its text first and the fill over it.
 */
class CombinedSpan(private val stroke: StrokeSpan, private val fill: ReplacementSpan) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Both getSize calls receive the same fm, so the span asked second decides the metrics
        // left in it.
        return maxOf(stroke.getSize(paint, text, start, end, fm), fill.getSize(paint, text, start, end, fm))
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        stroke.draw(canvas, text, start, end, x, top, y, bottom, paint)
        fill.draw(canvas, text, start, end, x, top, y, bottom, paint)
    }
}
