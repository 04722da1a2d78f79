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

    override fun getShapeAttrIndex12(): Int {
        return 12
    }

    override fun getShapeAttrIndex13(): Int {
        return 13
    }

    override fun getShapeAttrIndex10(): Int {
        return 10
    }

    override fun getShapeAttrIndex11(): Int {
        return 11
    }

    override fun getShapeAttrIndex9(): Int {
        return 9
    }

    override fun getShapeAttrIndex6(): Int {
        return 6
    }

    override fun getShapeAttrIndex5(): Int {
        return 5
    }

    override fun getShapeAttrIndex15(): Int {
        return 15
    }

    override fun getShapeAttrIndex16(): Int {
        return 16
    }

    override fun getShapeAttrIndex0(): Int {
        return 0
    }

    override fun getShapeAttrIndex2(): Int {
        return 2
    }

    override fun getShapeAttrIndex8(): Int {
        return 8
    }

    override fun getShapeAttrIndex7(): Int {
        return 7
    }

    override fun getShapeAttrIndex1(): Int {
        return 1
    }

    override fun getShapeAttrIndex14(): Int {
        return 14
    }

    override fun getShapeAttrIndex17(): Int {
        return 17
    }

    override fun getShapeAttrIndex3(): Int {
        return 3
    }

    override fun getShapeAttrIndex4(): Int {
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
