/*
 * Supplies ShapeStyle with attribute indices from the ShapeConstraintLayout styleable, so a shape
 * builder can read every shape attribute through the interface without naming the styleable
 * itself. The indices only make sense against a TypedArray obtained with
 * R.styleable.ShapeConstraintLayout. A view declared with another styleable, such as UiTextView,
 * needs its own mapping, as DefaultTextStyleable provides.
 */
package com.teltavio.kgxhd.views.view.shapeview.attr

import com.teltavio.kgxhd.R

/**
 * Maps each shape getter to its attribute's index in the ShapeConstraintLayout styleable (0 through 17).
 */
class DefaultShapeStyle : ShapeStyle {

    /**
     * Declaration order is irrelevant: only the returned value picks the attribute, e.g.
     * solidColorAttr reads position 12.
     */
    override fun solidColorAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_solid_color
    }

    /**
     * The gradient start, center and end colors are three separate attributes, each with its own
     * getter here.
     */
    override fun startColorAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_start_color
    }

    override fun ringWidthAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_ring_width
    }

    override fun shapeTypeAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_shape_type
    }

    override fun radiusAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_radius
    }

    override fun fillColorAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_fill_color
    }

    override fun endColorAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_end_color
    }

    override fun strokeWidthAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_stroke_width
    }

    /**
     * The four corner getters name attributes distinct from radiusAttr, so a layout can give a
     * single radius and per-corner radii as separate values.
     */
    override fun topLeftRadiusAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_top_left_radius
    }

    override fun bottomLeftRadiusAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_bottom_left_radius
    }

    override fun centerColorAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_center_color
    }

    override fun gradientTypeAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_gradient_type
    }

    override fun gradientAngleAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_gradient_angle
    }

    override fun bottomRightRadiusAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_bottom_right_radius
    }

    override fun strokeColorAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_stroke_color
    }

    override fun topRightRadiusAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_top_right_radius
    }

    /**
     * Dash gap and dash width are attributes separate from strokeWidthAttr, and all three are read
     * from the same TypedArray.
     */
    override fun dashGapAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_dash_gap
    }

    override fun dashWidthAttr(): Int {
        return R.styleable.ShapeConstraintLayout_sv_dash_width
    }

}
