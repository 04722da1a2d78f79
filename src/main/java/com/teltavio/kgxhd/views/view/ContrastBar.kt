/*
 * Draws a horizontal progress bar: a rounded grey track with a dark-blue rounded fill over the
 * fraction progress of its width. The fill ends in a slanted edge, followed by a thin
 * parallelogram in gapColor. onMeasure stores the measured size in barWidth and barHeight, and
 * onDraw builds all its shapes from those two values. The view uses a software layer, so the
 * SRC_IN transfer mode on progressPaint limits the fill and the strip to pixels the track has
 * already covered.
 */
package com.teltavio.kgxhd.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.teltavio.kgxhd.R

/**
 * 对比进度条
 */
class ContrastBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : View(context, attrs, defStyleAttr) {
    private var backgroundPaint: Paint
    private var progressPaint: Paint
    private var barWidth = 0
    /**
     * onMeasure overwrites this, so a value set through setBarHeight1 lasts only until the next
     * measure pass.
     */
    var barHeight = 0
    /**
     * Expected to be a fraction from 0 to 1. Assigning this property directly does not redraw the
     * view.
     */
    var progress = 0f

    //平行四边形宽度
    var paralleWidth = 12

    /**
     * Corner radius in pixels, used for both the track and the fill rectangles.
     */
    var radius = 50
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Colour of the narrow parallelogram drawn just past the end of the fill.
     */
    var gapColor = Color.parseColor("#FFFFFF")
        set(value) {
            field = value
            invalidate()
        }
    private var xfermode: PorterDuffXfermode
    /**
     * The path and rect objects are reused on every onDraw, and each is reset before use.
     */
    var rightPath = Path()
    var toplyingRect = RectF()
    var underlyingRect = RectF()
    var parallePath = Path()


    fun getBarHeight1(): Int {
        return barHeight
    }

    fun setBarHeight1(barHeight: Int) {
        this.barHeight = barHeight
        invalidate()
    }

    fun getProgress1(): Float {
        return progress
    }

    /**
     * 设置进度
     *
     * @param progress 0到1的一个值
     */
    fun setProgress1(progress: Float) {
        // The value is always stored, but only values from 0 to 1 trigger a redraw. For example,
        // 1.5 is kept and shows up on the next redraw for any other reason.
        this.progress = progress
        if (progress in 0f..1f) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        //先画背景
        underlyingRect[0f, 0f, barWidth.toFloat()] = barHeight.toFloat()
        //圆角
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), backgroundPaint)
        if (progress == 0f) {
            return
        }
        //再画深蓝色  设置成与背景相同绘制一边
        progressPaint.color = backgroundPaint.color
        // From the second frame on, progressPaint still carries SRC_IN from the previous frame, so
        // this pass and every later progressPaint draw lands only on track pixels.
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), progressPaint)
        progressPaint.color = ContextCompat.getColor(context, R.color.dark_blue)
        progressPaint.setXfermode(xfermode)
        //设置蓝色的宽度
        toplyingRect[0f, 0f, barWidth * progress] = barHeight.toFloat()
        canvas.drawRoundRect(toplyingRect, radius.toFloat(), radius.toFloat(), progressPaint)
        //显示平行四边形
        val barPoint: Float = barWidth * progress
        rightPath.reset()
        // With barPoint 100 and barHeight 20 the vertices are (80,0), (80,20), (100,20) and
        // (120,0). This squares off the fill's rounded right end and gives it a 45-degree slanted
        // edge.
        rightPath.moveTo(barPoint - 20, 0f)
        rightPath.lineTo(barPoint - 20, barHeight.toFloat())
        rightPath.lineTo(barPoint, barHeight.toFloat())
        rightPath.lineTo(barPoint + barHeight, 0f)
        rightPath.close()
        canvas.drawPath(rightPath, progressPaint)
        // The strip is still drawn with SRC_IN, so any part of it outside the rounded track is not
        // painted.
        progressPaint.color = gapColor
        //最右边的平行四边形颜色
        parallePath.reset()
        // Continuing the example with paralleWidth 12, the vertices are (120,0), (132,0), (112,20)
        // and (100,20), a 12 px band along the slanted edge.
        parallePath.moveTo(barPoint + barHeight, 0f)
        parallePath.lineTo(barPoint + barHeight + paralleWidth, 0f)
        parallePath.lineTo(barPoint + paralleWidth, barHeight.toFloat())
        parallePath.lineTo(barPoint, barHeight.toFloat())
        parallePath.close()
        canvas.drawPath(parallePath, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // A wrap_content height is fixed at 20 px. The width is always taken straight from the
        // measure spec size.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = 20
        }
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = 20
        }
        // These stored sizes are what onDraw uses; the view's own width and height are not read
        // there.
        barWidth = width
        barHeight = height
        setMeasuredDimension(width, height)
    }

    companion object {}

    init {
        // SRC_IN needs the track's pixels in the same layer it composites against, so drawing goes
        // through a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        //进度画笔
        progressPaint.textSize = 60f
        // onDraw replaces this colour with dark_blue before drawing any fill.
        progressPaint.color = Color.parseColor("#61BF5C")
        //背景画笔
        backgroundPaint.color = Color.parseColor("#DDDDDD")
        //两个图形相交的处理
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
}
