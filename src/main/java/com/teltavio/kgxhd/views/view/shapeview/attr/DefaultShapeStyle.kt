package com.teltavio.kgxhd.views.view.shapeview.attr

/**
 * Maps each shape getter to its attribute's index in the styleable, covering 0 through 17.
 */
class DefaultShapeStyle : ShapeStyle {

    /**
     * Declaration order is irrelevant: only the returned value picks the attribute, e.g.
     * solidColorAttr reads position 12.
     */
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

}
