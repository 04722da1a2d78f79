/*
 * Provides attribute indices from the UiTextView styleable for both TextStyleable and ShapeStyle.
 * This lets one TypedArray obtained with R.styleable.UiTextView feed both TextColorBuilder and the
 * shape builder. The sv_ getters mirror DefaultShapeStyle but resolve to UiTextView indices, so
 * using them against a ShapeConstraintLayout array would read the wrong slots. The font map and
 * default font name are mutable and are filled in by the view that creates the instance.
 */
package com.teltavio.kgxhd.views.view.textview.style

import com.teltavio.kgxhd.R

import com.teltavio.kgxhd.views.view.shapeview.attr.ShapeStyle

class DefaultTextStyleable : TextStyleable, ShapeStyle {

    override fun getGradientCenterColorId(): Int {
        return R.styleable.UiTextView_tv_gradient_center_color
    }

    override fun getGradientTypeId(): Int {
        // The gradient type is backed by the tv_gradient_orientation attribute.
        return R.styleable.UiTextView_tv_gradient_orientation
    }

    override fun getStrokeWidthId(): Int {
        return R.styleable.UiTextView_tv_stroke_width
    }

    override fun getGradientEnabledId(): Int {
        // The _open attributes act as the gradient and stroke enable flags checked by
        // TextColorBuilder.
        return R.styleable.UiTextView_tv_gradient_open
    }

    override fun getStrokeEnabledId(): Int {
        return R.styleable.UiTextView_tv_stroke_open
    }

    override fun getStrokeColorId(): Int {
        return R.styleable.UiTextView_tv_stroke_color
    }

    override fun getFontIndexId(): Int {
        // Its integer value is the key looked up in fontMap.
        return R.styleable.UiTextView_tv_typeface
    }

    override fun getGradientEndColorId(): Int {
        return R.styleable.UiTextView_tv_gradient_end_color
    }

    override fun getGradientStartColorId(): Int {
        return R.styleable.UiTextView_tv_gradient_start_color
    }

    /**
     * The shape getters from here down index the same TypedArray as the text getters above, and
     * all of them come from UiTextView.
     */
    override fun solidColorAttr(): Int {
        return R.styleable.UiTextView_sv_solid_color
    }

    override fun startColorAttr(): Int {
        return R.styleable.UiTextView_sv_start_color
    }

    override fun ringWidthAttr(): Int {
        return R.styleable.UiTextView_sv_ring_width
    }

    override fun shapeTypeAttr(): Int {
        return R.styleable.UiTextView_sv_shape_type
    }

    override fun radiusAttr(): Int {
        return R.styleable.UiTextView_sv_radius
    }

    override fun fillColorAttr(): Int {
        return R.styleable.UiTextView_sv_fill_color
    }

    override fun endColorAttr(): Int {
        return R.styleable.UiTextView_sv_end_color
    }

    override fun strokeWidthAttr(): Int {
        return R.styleable.UiTextView_sv_stroke_width
    }

    override fun topLeftRadiusAttr(): Int {
        return R.styleable.UiTextView_sv_top_left_radius
    }

    override fun bottomLeftRadiusAttr(): Int {
        return R.styleable.UiTextView_sv_bottom_left_radius
    }

    override fun centerColorAttr(): Int {
        return R.styleable.UiTextView_sv_center_color
    }

    override fun gradientTypeAttr(): Int {
        return R.styleable.UiTextView_sv_gradient_type
    }

    override fun gradientAngleAttr(): Int {
        return R.styleable.UiTextView_sv_gradient_angle
    }

    override fun bottomRightRadiusAttr(): Int {
        return R.styleable.UiTextView_sv_bottom_right_radius
    }

    override fun strokeColorAttr(): Int {
        return R.styleable.UiTextView_sv_stroke_color
    }

    override fun topRightRadiusAttr(): Int {
        return R.styleable.UiTextView_sv_top_right_radius
    }

    override fun dashGapAttr(): Int {
        return R.styleable.UiTextView_sv_dash_gap
    }

    override fun dashWidthAttr(): Int {
        return R.styleable.UiTextView_sv_dash_width
    }

    /**
     * Stays null until the map is first read or assigned.
     */
    private var fontMapValue: Map<Int, String>? = null

    /**
     * When nothing is assigned, reading returns an empty map and caches it, so TextColorBuilder
     * then sends every index other than -1 to defaultFontName.
     */
    override var fontMap: Map<Int, String>
        get() = fontMapValue ?: emptyMap<Int, String>().also { fontMapValue = it }
        set(value) {
            fontMapValue = value
        }

    /**
     * UiTextView assigns this. TextColorBuilder loads it for any font index that is not in fontMap
     * and not -1.
     */
    override var defaultFontName: String = ""

}
