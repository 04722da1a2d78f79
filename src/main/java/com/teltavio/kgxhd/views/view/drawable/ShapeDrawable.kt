/*
 * Collects shape settings through chained setters, each of which returns the same instance, and
 * turns them into a new GradientDrawable only when build() or applyTo() runs. Setters may
 * therefore come in any order, and a later call overwrites an earlier one. build() takes a
 * gradient over a single colour whenever gradient colours were given, applies corner radii only to
 * rectangles and applies thickness only to rings. Each build creates a fresh drawable, so views
 * given the same ShapeDrawable do not share one background object.
 */
package com.teltavio.kgxhd.views.view.drawable

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Shape background (shape type, corners, solid or gradient colours, stroke, dash, ring) that is
 * built into a GradientDrawable and set on a view.
 */
class ShapeDrawable {
    private var shapeType = GradientDrawable.RECTANGLE
    private var width = -1
    private var height = -1
    /**
     * Eight values, an x and a y radius for each corner, running clockwise from the top left; all
     * zero gives square corners.
     */
    private var cornerRadii = FloatArray(8)
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    private var gradientAngle = 0
    private var gradientColors: IntArray? = null
    /**
     * Null means unset, so a solid colour of 0 (transparent) can still take the place of
     * fillColor.
     */
    private var solidColor: Int? = null
    private var fillColor = 0
    private var ringWidth = 0
    private var strokeWidth = 0
    private var strokeColor = 0
    private var dashWidth = 0
    private var dashGap = 0

    /** 0 rectangle, 1 oval, 2 line, 3 ring (as the shape element's types). */
    fun setShapeType(shapeType: Int): ShapeDrawable {
        this.shapeType = shapeType
        return this
    }

    /** -1 leaves the size to the view. */
    fun setWidth(width: Int): ShapeDrawable {
        this.width = width
        return this
    }

    fun setHeight(height: Int): ShapeDrawable {
        this.height = height
        return this
    }

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): ShapeDrawable {
        // Each radius is repeated for x and y, so the corners are circular: setCornerRadii(8f, 8f,
        // 0f, 0f) rounds only the top two.
        cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        return this
    }

    /** 0 linear, 1 radial, 2 sweep. */
    fun setGradientType(gradientType: Int): ShapeDrawable {
        this.gradientType = gradientType
        return this
    }

    /** Degrees, a multiple of 45: 0 is left to right, 90 bottom to top (as the shape gradient's angle). */
    fun setGradientAngle(gradientAngle: Int): ShapeDrawable {
        this.gradientAngle = gradientAngle
        return this
    }

    fun setStartEndColors(startColor: Int, endColor: Int): ShapeDrawable {
        gradientColors = intArrayOf(startColor, endColor)
        return this
    }

    fun setStartCenterEndColors(startColor: Int, centerColor: Int, endColor: Int): ShapeDrawable {
        gradientColors = intArrayOf(startColor, centerColor, endColor)
        return this
    }

    fun setSolidColor(solidColor: Int): ShapeDrawable {
        this.solidColor = solidColor
        return this
    }

    /** Fills the shape when no solid colour or gradient is given. */
    fun setFillColor(fillColor: Int): ShapeDrawable {
        this.fillColor = fillColor
        return this
    }

    /** Thickness of a ring shape. */
    fun setRingWidth(ringWidth: Int): ShapeDrawable {
        this.ringWidth = ringWidth
        return this
    }

    fun setStrokeWidth(strokeWidth: Int): ShapeDrawable {
        this.strokeWidth = strokeWidth
        return this
    }

    fun setStrokeColor(strokeColor: Int): ShapeDrawable {
        this.strokeColor = strokeColor
        return this
    }

    fun setDashWidth(dashWidth: Int): ShapeDrawable {
        this.dashWidth = dashWidth
        return this
    }

    fun setDashGap(dashGap: Int): ShapeDrawable {
        this.dashGap = dashGap
        return this
    }

    fun build(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = shapeType
        drawable.setSize(width, height)
        if (shapeType == GradientDrawable.RECTANGLE) drawable.cornerRadii = cornerRadii
        // A ringWidth of 0 leaves GradientDrawable's own default thickness in place.
        if (shapeType == GradientDrawable.RING && ringWidth > 0) drawable.thickness = ringWidth
        val colors = gradientColors
        // Once any gradient colours are set, they stay set, and build() then ignores solidColor
        // and fillColor.
        if (colors != null) {
            drawable.gradientType = gradientType
            // The orientation only steers linear gradients; radial and sweep types do not use it.
            drawable.orientation = orientation(gradientAngle)
            drawable.colors = colors
        } else {
            // fillColor defaults to 0, so with neither colour set the shape is transparent.
            drawable.setColor(solidColor ?: fillColor)
        }
        // A border is drawn only when strokeWidth is above 0, whatever strokeColor is; a dashWidth
        // of 0 gives a solid line.
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor, dashWidth.toFloat(), dashGap.toFloat())
        return drawable
    }

    fun applyTo(view: View) {
        view.background = build()
    }

    private fun orientation(angle: Int): GradientDrawable.Orientation {
        // The angle is brought into 0..359 before dividing by 45, so negative angles wrap: -90
        // gives 270, and 270 / 45 = 6 selects TOP_BOTTOM. Angles between multiples round down, so
        // 100 gives 2, which selects BOTTOM_TOP, and 0 falls to LEFT_RIGHT.
        return when (((angle % 360) + 360) % 360 / 45) {
            1 -> GradientDrawable.Orientation.BL_TR
            2 -> GradientDrawable.Orientation.BOTTOM_TOP
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.RIGHT_LEFT
            5 -> GradientDrawable.Orientation.TR_BL
            6 -> GradientDrawable.Orientation.TOP_BOTTOM
            7 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }
}
