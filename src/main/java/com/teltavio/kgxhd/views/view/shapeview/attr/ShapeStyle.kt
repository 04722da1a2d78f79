package com.teltavio.kgxhd.views.view.shapeview.attr

/**
 * Styleable attribute indices used when building a view's shape background.
 */
interface ShapeStyle {

    /**
     * The number in each getter's name is the index DefaultShapeStyle returns. All getters index
     * one shared TypedArray, so an implementation must return distinct indices.
     */
    fun getShapeAttrIndex12(): Int
    fun getShapeAttrIndex13(): Int
    fun getShapeAttrIndex10(): Int
    fun getShapeAttrIndex11(): Int
    fun getShapeAttrIndex9(): Int
    fun getShapeAttrIndex6(): Int
    fun getShapeAttrIndex5(): Int
    fun getShapeAttrIndex15(): Int
    fun getShapeAttrIndex16(): Int
    fun getShapeAttrIndex0(): Int
    fun getShapeAttrIndex2(): Int
    fun getShapeAttrIndex8(): Int
    fun getShapeAttrIndex7(): Int
    fun getShapeAttrIndex1(): Int
    fun getShapeAttrIndex14(): Int
    fun getShapeAttrIndex17(): Int
    fun getShapeAttrIndex3(): Int
    fun getShapeAttrIndex4(): Int

    // The shape attributes, in the alphabetical order of their names (sv_bottom_left_radius ..
    // sv_top_right_radius), which is their order in the styleable.
    fun bottomLeftRadiusAttr() = getShapeAttrIndex0()
    fun bottomRightRadiusAttr() = getShapeAttrIndex1()
    fun centerColorAttr() = getShapeAttrIndex2()
    fun dashGapAttr() = getShapeAttrIndex3()
    fun dashWidthAttr() = getShapeAttrIndex4()
    fun endColorAttr() = getShapeAttrIndex5()
    fun fillColorAttr() = getShapeAttrIndex6()
    fun gradientAngleAttr() = getShapeAttrIndex7()
    fun gradientTypeAttr() = getShapeAttrIndex8()
    fun radiusAttr() = getShapeAttrIndex9()
    fun ringWidthAttr() = getShapeAttrIndex10()
    fun shapeTypeAttr() = getShapeAttrIndex11()
    fun solidColorAttr() = getShapeAttrIndex12()
    fun startColorAttr() = getShapeAttrIndex13()
    fun strokeColorAttr() = getShapeAttrIndex14()
    fun strokeWidthAttr() = getShapeAttrIndex15()
    fun topLeftRadiusAttr() = getShapeAttrIndex16()
    fun topRightRadiusAttr() = getShapeAttrIndex17()
}
