/*
 * Draws a TextView's text itself, line by line, without calling the superclass draw. Every line
 * except the last, and except lines ending in '\n', is stretched to the view's width by adding the
 * same gap after each character. onDraw reads the line breaks from the widget's Layout and moves
 * the shared baseline field down one line height at a time. drawJustifiedLine reads baseline and
 * viewWidth from onDraw, so it is only valid when called from there.
 */
package com.teltavio.kgxhd.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.teltavio.kgxhd.R

/**
 * 适配 两端对齐
 */
class AlignedTextView : AppCompatTextView {
    private var justified = false
    private var textColor = 0
    private var fontIndex = 0
    private var hasTypeface = false
    /**
     * Set from measuredWidth on each onDraw; this is the target width a justified line is
     * stretched to.
     */
    private var viewWidth = 0
    /**
     * Y position of the line being drawn. onDraw resets it each frame, and drawJustifiedLine reads
     * it to place every glyph.
     */
    private var baseline = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // Reads the attributes of the DefaultTextView styleable.
        val a = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        justified = a.getBoolean(R.styleable.DefaultTextView_dtv_is_stroke, false)
        textColor = a.getColor(R.styleable.DefaultTextView_dtv_stroke_color, Color.WHITE)
        val strokeWidth = a.getDimension(R.styleable.DefaultTextView_dtv_stroke_width, 1f)
        a.recycle()
        hasTypeface = fontIndex != -1
        if (hasTypeface) {
            getTypeface()
        }
    }

    /**
     * Draws str from x = 0 and places each character individually, so the line's leftover width is
     * shared out as equal gaps. Example: viewWidth 300, linewidth 280 and 11 characters give an
     * interval of 20 / 10 = 2 px per gap, so the last glyph ends near x = 300. A one-character str
     * divides by zero, which gives an infinite float, but that value is only added after the
     * single glyph is drawn.
     */
    private fun drawJustifiedLine(canvas: Canvas, lineindex: Int, str: String, linewidth: Float) {
        var str = str
        //is start line
        var start = 0f
        var restartIndex = 0
        // A leading pair of ASCII spaces is drawn as one space's width and removed from str. The
        // interval is then divided over the shorter string, while linewidth still includes both
        // spaces.
        if (hasIndent(lineindex, str)) {
            canvas.drawText(" ", start, baseline.toFloat(), paint)
            start += StaticLayout.getDesiredWidth(" ", paint)
            str = str.substring(2)
        }
        //is start line

        //clear and make numpunc move forward a bit in order to be pretty
        val length = str.length
        val numPunc = 2
        // Two leading ideographic spaces are drawn as one run and skipped by the loop below, so no
        // interval is added between them. They are still counted in str.length for the interval.
        if (length > numPunc && str[0] == '　' && str[1] == '　') {
            val substring = str.substring(0, 2)
            val substringWidth = StaticLayout.getDesiredWidth(substring, paint)
            canvas.drawText(substring, start, baseline.toFloat(), paint)
            start += substringWidth
            restartIndex = numPunc
        }
        //clear and make numpunc move forward a bit in order to be pretty

        //start to draw chars
        val interval = (viewWidth - linewidth) / (str.length - 1)

        // Starts after any ideographic spaces already drawn. Each step advances by the glyph's own
        // measured width plus the interval.
        var i = restartIndex
        while (i < str.length) {
            val single = str[i].toString()
            val singleWidth = StaticLayout.getDesiredWidth(single, paint)
            canvas.drawText(single, start, baseline.toFloat(), paint)
            start += singleWidth + interval
            i++
        }
        //end to draw chars
    }

    /**
     * Decided from the text alone. The line needs more than 3 characters and two leading ' ' to
     * count as indented.
     */
    private fun hasIndent(lineindex: Int, line: String): Boolean {
        return line.length > 3 && line[0] == ' ' && line[1] == ' '
    }

    /**
     * A line ending in '\n' closes its paragraph, so it is drawn unstretched. Null or empty lines
     * are never justified.
     */
    private fun shouldJustify(line: String?): Boolean {
        return line != null && line.length != 0 && line[line.length - 1] != '\n'
    }

    /**
     * Returns without drawing anything while no Layout exists yet. The first baseline is
     * approximated by textSize rather than taken from the layout.
     */
    override fun onDraw(canvas: Canvas) {
        paint.color = currentTextColor
        paint.drawableState = drawableState
        viewWidth = measuredWidth
        val text = text.toString()

        baseline = 0
        baseline += textSize.toInt()

        val layout = layout
        if (null == layout) {
            return
        }
        val fontMetrics = paint.fontMetrics
        // Example: ascent -20.1 and descent 5.2 give ceil(25.3) = 26. With spacingMultiplier 1.2
        // and spacingAdd 0 the line height is (int) 31.2 = 31.
        val textHeight = Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
        val lineheight = (textHeight * layout.spacingMultiplier + layout.spacingAdd).toInt()

        val count = layout.lineCount

        if (count > 0) {
            var i = 0
            while (i < count) {
                val lineStart = layout.getLineStart(i)
                val lineEnd = layout.getLineEnd(i)
                // Measured over the line's full character range, including indent spaces and any
                // trailing space or newline.
                val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                val line = text.substring(lineStart, lineEnd)
                // The last line is never justified, so a short final line stays left-aligned.
                if (i < layout.lineCount - 1) {
                    if (shouldJustify(line)) {
                        // The line's start offset in the text is passed as the line index.
                        drawJustifiedLine(canvas, lineStart, line, lineWidth)
                    } else {
                        canvas.drawText(line, 0f, baseline.toFloat(), paint)
                    }
                } else {
                    canvas.drawText(line, 0f, baseline.toFloat(), paint)
                }

                baseline = baseline + lineheight
                i++
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
