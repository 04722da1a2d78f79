package com.teltavio.kgxhd.views.view.textview.style

import com.teltavio.kgxhd.views.view.shapeview.attr.ShapeStyle

/**
 * One array serves both roles: shape indices use 0–17 and text ids use 18–26, so the two sets
 * never overlap.
 */
class DefaultTextStyleable : TextStyleable, ShapeStyle {

    /**
     * Gradient ids run 18–22 and stroke ids 23–25; 26 selects the font.
     */
    override fun getGradientCenterColorId(): Int {
        return 18
    }

    override fun getGradientTypeId(): Int {
        return 21
    }

    override fun getStrokeWidthId(): Int {
        return 25
    }

    override fun getGradientEnabledId(): Int {
        return 20
    }

    override fun getStrokeEnabledId(): Int {
        return 24
    }

    override fun getStrokeColorId(): Int {
        return 23
    }

    override fun getFontIndexId(): Int {
        return 26
    }

    override fun getGradientEndColorId(): Int {
        return 19
    }

    override fun getGradientStartColorId(): Int {
        return 22
    }

    override fun solidColorAttr(): Int {
        return 12
    }

    override fun startColorAttr(): Int {
        return 13
    }

    override fun ringWidthAttr(): Int {
        return 10
    }

    override fun shapeTypeAttr(): Int {
        return 11
    }

    override fun radiusAttr(): Int {
        return 9
    }

    override fun fillColorAttr(): Int {
        return 6
    }

    override fun endColorAttr(): Int {
        return 5
    }

    override fun strokeWidthAttr(): Int {
        return 15
    }

    override fun topLeftRadiusAttr(): Int {
        return 16
    }

    override fun bottomLeftRadiusAttr(): Int {
        return 0
    }

    override fun centerColorAttr(): Int {
        return 2
    }

    override fun gradientTypeAttr(): Int {
        return 8
    }

    override fun gradientAngleAttr(): Int {
        return 7
    }

    override fun bottomRightRadiusAttr(): Int {
        return 1
    }

    override fun strokeColorAttr(): Int {
        return 14
    }

    override fun topRightRadiusAttr(): Int {
        return 17
    }

    override fun dashGapAttr(): Int {
        return 3
    }

    override fun dashWidthAttr(): Int {
        return 4
    }

    /**
     * Null until first read or assignment. The getter then caches an empty map, so fontMap itself
     * is never null.
     */
    private var fontMapValue: Map<Int, String>? = null

    override var fontMap: Map<Int, String>
        get() = fontMapValue ?: emptyMap<Int, String>().also { fontMapValue = it }
        set(value) {
            fontMapValue = value
        }

    /**
     * Used for any font index that is neither mapped in fontMap nor -1.
     */
    override var defaultFontName: String = ""

}
