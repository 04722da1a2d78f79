/*
 * Names the UiTextView attribute indices for gradient, stroke and font, plus the font map and
 * fallback font that TextColorBuilder reads.
 */
package com.teltavio.kgxhd.views.view.textview.style

interface TextStyleable {

    val defaultFontName: String
    val fontMap: Map<Int, String>

    fun getGradientCenterColorId(): Int

    fun getGradientTypeId(): Int

    fun getStrokeWidthId(): Int

    fun getGradientEnabledId(): Int

    fun getStrokeEnabledId(): Int

    fun getStrokeColorId(): Int

    fun getFontIndexId(): Int

    fun getGradientEndColorId(): Int

    fun getGradientStartColorId(): Int

}
