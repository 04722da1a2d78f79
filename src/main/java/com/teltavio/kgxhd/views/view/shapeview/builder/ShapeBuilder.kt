/*
 * Turns styled attributes into a ShapeDrawable and attaches it to a view. All reads from the
 * TypedArray happen during construction, in property initializers and init, so the caller may
 * recycle the array before calling apply. apply then pushes shape type, corner radii, a gradient
 * or solid colour, ring width, stroke settings and fill colour into the drawable. It calls applyTo
 * only if something visible was configured. Every attribute index comes from the ShapeStyle, so
 * any view whose style supplies those indices can use this builder.
 */
package com.teltavio.kgxhd.views.view.shapeview.builder

import android.content.res.TypedArray
import android.graphics.Color
import android.view.View
import com.teltavio.kgxhd.views.view.drawable.ShapeDrawable
import com.teltavio.kgxhd.views.view.shapeview.attr.ShapeStyle

class ShapeBuilder(private val shapeView: View,
                   private val typedArray: TypedArray,
                   private val shapeStyle: ShapeStyle) {
    /**
     * The builder owns this single instance; each apply call changes and reattaches the same
     * drawable.
     */
    private val shapeDrawable = ShapeDrawable()
    // solid color used when none is given; without another color, a gradient or a stroke the drawable is not attached
    private val defaultFillColor = 1
    /**
     * Dimensions are read in pixels and cut to whole pixels in apply, e.g. 1.5 becomes 1.
     */
    private var strokeWidth:Float = typedArray.getDimension(shapeStyle.strokeWidthAttr(), 0.0f)
    private var fillColor:Int = typedArray.getColor(shapeStyle.fillColorAttr(), 0)
    private var dashWidth:Float = typedArray.getDimension(shapeStyle.dashWidthAttr(), 0.0f)
    private var dashGap:Float = typedArray.getDimension(shapeStyle.dashGapAttr(), 0.0f)
    private var shapeType:Int = typedArray.getInt(shapeStyle.shapeTypeAttr(), 0)
    private var ringWidth:Float = typedArray.getDimension(shapeStyle.ringWidthAttr(), 0.0f)
    private var solidColor:Int = typedArray.getColor(shapeStyle.solidColorAttr(), defaultFillColor)
    private var topLeftRadius:Float = 0f
    private var topRightRadius:Float = 0f
    private var bottomRightRadius:Float = 0f
    private var bottomLeftRadius:Float = 0f
    private var strokeColor = Color.TRANSPARENT
    private var gradientColors:IntArray? = null
    private var gradientType:Int = 0
    private var gradientAngle:Int= 0

    init {
        // The general radius is the fallback for each corner: a radius of 8 with only a top-left
        // of 0 gives corners 0, 8, 8 and 8.
        val defaultRadius = typedArray.getDimension(shapeStyle.radiusAttr(), 0.0f)
        shapeDrawable.setStrokeColor(typedArray.getColor(shapeStyle.strokeColorAttr(), Color.TRANSPARENT))
        topLeftRadius = typedArray.getDimension(shapeStyle.topLeftRadiusAttr(), defaultRadius)
        topRightRadius = typedArray.getDimension(shapeStyle.topRightRadiusAttr(), defaultRadius)
        bottomRightRadius = typedArray.getDimension(shapeStyle.bottomRightRadiusAttr(), defaultRadius)
        bottomLeftRadius = typedArray.getDimension(shapeStyle.bottomLeftRadiusAttr(), defaultRadius)
        strokeColor = typedArray.getColor(shapeStyle.strokeColorAttr(), Color.TRANSPARENT)

        // A gradient needs both a start and an end colour, and the centre colour is optional. A
        // start colour without an end colour falls through to the solid colour.
        if (typedArray.hasValue(shapeStyle.startColorAttr()) && typedArray.hasValue(shapeStyle.endColorAttr())) {
            if (typedArray.hasValue(shapeStyle.centerColorAttr())) {
                gradientColors = intArrayOf(
                    typedArray.getColor(shapeStyle.startColorAttr(), 0),
                    typedArray.getColor(shapeStyle.centerColorAttr(), 0),
                    typedArray.getColor(shapeStyle.endColorAttr(), 0))
            } else {
                gradientColors = intArrayOf(typedArray.getColor(shapeStyle.startColorAttr(), 0), typedArray.getColor(shapeStyle.endColorAttr(), 0))
            }
            this.gradientType = typedArray.getInteger(shapeStyle.gradientTypeAttr(), 0)
            // The angle is read as a float and truncated, so 45.7 becomes 45.
            this.gradientAngle = typedArray.getFloat(shapeStyle.gradientAngleAttr(), 0.0f).toInt()
        }
    }

    fun apply() {
        // The setters return the drawable, which allows chaining; width and height are both passed
        // as -1.
        shapeDrawable.setShapeType(shapeType)
            .setWidth(-1)
            .setHeight(-1)
            .setCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
        if (gradientColors != null) {
            // init only builds arrays of two or three colours, so the size checks below cover
            // every gradient it creates.
            if (gradientColors!!.isNotEmpty()) {
                shapeDrawable.setGradientType(gradientType)
                    .setGradientAngle(gradientAngle)
                if (gradientColors!!.size == 2) {
                    shapeDrawable.setStartEndColors(gradientColors!![0], gradientColors!![1])
                } else if (gradientColors!!.size == 3) {
                    shapeDrawable.setStartCenterEndColors(gradientColors!![0], gradientColors!![1], gradientColors!![2])
                }
            } else {
                shapeDrawable.setSolidColor(solidColor)
            }
        } else {
            shapeDrawable.setSolidColor(solidColor)
        }

        // Ring, stroke, dash width and dash gap are converted from float pixels to ints here.
        shapeDrawable.setRingWidth(ringWidth.toInt()) //dimen
        shapeDrawable.setStrokeWidth(strokeWidth.toInt()) //dimen
            .setFillColor(fillColor)              //color
            .setDashWidth(dashWidth.toInt()) //dimen
            .setDashGap(dashGap.toInt()) //dimen
        // strokeColor also counts toward the attach check below, so a stroke alone is enough to
        // apply the drawable.
        shapeDrawable.setStrokeColor(strokeColor)
        // The drawable is attached when a solid colour, a gradient or a stroke was configured.
        if (solidColor != defaultFillColor || gradientColors != null || strokeColor != Color.TRANSPARENT){
            shapeDrawable.applyTo(shapeView)
        }
    }

}
