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

}
