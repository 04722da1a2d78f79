/*
 * Draws a horizontal progress bar by stretching a background drawable over the whole view and a
 * foreground drawable over the filled fraction, then optionally centring a caption and a
 * "progress/max" label in white text on top. The setters for progress, maximum and the two
 * drawables store the new value and call invalidate, so onDraw recomputes the filled width from
 * the current fields on the next pass. The text height is measured once in the constructor, so
 * every label shares the same vertical position whatever its content.
 */
package com.teltavio.kgxhd.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.teltavio.kgxhd.R

//进度条ProgressBar
class ShapeProgressBar : View {
    private var progressBgDrawable: Drawable //progress的背景
    private var progressDrawable: Drawable //progress
    private var showContent:String? =null//内容
    /**
     * setProgress caps this at maxProgress; onDraw divides it by maxProgress to size the filled
     * part.
     */
    private var progress = 0 //当前进度
    private var maxProgress = 100 //最大进度
    private var hideNum = true //隐藏进度数字
    private var textPaint: Paint
    private var strokePaint: Paint
    private var textBounds: Rect

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        progressBgDrawable = resources.getDrawable(R.drawable.pop_version_progress1)
        progressDrawable = resources.getDrawable(R.drawable.pop_version_progress2)
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.parseColor("#ffffff")
        textPaint.setFakeBoldText(true)
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.color = Color.parseColor("#ffffff")
        strokePaint.setFakeBoldText(true)
        textBounds = Rect()
        // The bounds of "00" give one fixed text height that onDraw reuses to centre every label
        // vertically.
        textPaint.getTextBounds("00", 0, 2, textBounds)
    }

    override fun isInEditMode(): Boolean = false
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        progressBgDrawable.setBounds(0, 0, w, h)
        // Integer arithmetic: with w=300, progress=25 and max=100 the fill is 7500/100 = 75 px. A
        // zero maximum yields no fill instead of a division by zero.
        var bw = if (maxProgress == 0) 0 else progress * w / maxProgress
        // Any non-zero progress under 10% is widened to 10% of the width, e.g. 3/100 on w=300
        // gives 9 px, raised to 30. With a zero maximum the float ratio is infinite, so this
        // branch is skipped.
        if (progress > 0 && progress * 1.0f / maxProgress < 0.1) bw = (w * 0.1f).toInt()
        progressDrawable.setBounds(0, 0, bw, h)
        // The background is drawn first so the fill covers it.
        progressBgDrawable.draw(canvas)
        progressDrawable.draw(canvas)
        // Baseline (h - th) / 2 + th puts the bottom of the measured text at the lower edge of a
        // centred box: h=60 and th=20 give 40. The x offset is truncated to a whole pixel.
        if (!TextUtils.isEmpty(showContent)){
            showContent?.let { content ->
                canvas.drawText(content, ((w - textPaint.measureText(content)) / 2).toInt().toFloat(),
                    ((h - textBounds.height()) / 2 + textBounds.height()).toFloat(), textPaint)
            }
        }
        if (!hideNum) {
            val text = "$progress/$maxProgress"
            canvas.drawText(text, ((w - textPaint.measureText(text)) / 2).toInt().toFloat(),
                ((h - textBounds.height()) / 2 + textBounds.height()).toFloat(), textPaint)
        }
    }

    fun getMaxProgress(): Int = maxProgress

    fun getProgress(): Int = progress

    fun setMaxProgress(max: Int) {
        maxProgress = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // Compares the parameter, so setProgress(150) with a maximum of 100 stores 100.
        if (progress >= maxProgress) this.progress = maxProgress
        invalidate()
    }

    /**
     * The caption appears at the next onDraw; null or empty text draws no caption.
     */
    fun setShowContent(content:String?){
        showContent = content
    }

    fun setHideNum(hideNum: Boolean) {  //隐藏进度数字
        this.hideNum = hideNum
    }

    /**
     * Non-positive resource ids are ignored and the current drawable is kept.
     */
    fun setProgressBar(res: Int) {
        if (res > 0) {
            progressDrawable = resources.getDrawable(res)
            invalidate()
        }
    }

    fun setProgressBg(res: Int) {
        if (res > 0) {
            progressBgDrawable = resources.getDrawable(res)
            invalidate()
        }
    }

}
