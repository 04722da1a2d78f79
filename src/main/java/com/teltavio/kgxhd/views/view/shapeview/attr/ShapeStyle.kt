package com.teltavio.kgxhd.views.view.shapeview.attr

/**
 * Styleable attribute indices used when building a view's shape background.
 */
interface ShapeStyle {

    /**
     * Each getter gives the index of one shape attribute in the styleable. All getters index
     * one shared TypedArray, so an implementation must return distinct indices.
     */
    fun solidColorAttr(): Int
    fun startColorAttr(): Int
    fun ringWidthAttr(): Int
    fun shapeTypeAttr(): Int
    fun radiusAttr(): Int
    fun fillColorAttr(): Int
    fun endColorAttr(): Int
    fun strokeWidthAttr(): Int
    fun topLeftRadiusAttr(): Int
    fun bottomLeftRadiusAttr(): Int
    fun centerColorAttr(): Int
    fun gradientTypeAttr(): Int
    fun gradientAngleAttr(): Int
    fun bottomRightRadiusAttr(): Int
    fun strokeColorAttr(): Int
    fun topRightRadiusAttr(): Int
    fun dashGapAttr(): Int
    fun dashWidthAttr(): Int

}
