package com.teltavio.kgxhd.views.view.shapeview.attr

/**
 * Maps each shape getter to the index in its own name, covering 0 through 17.
 */
class DefaultShapeStyle : ShapeStyle {

    /**
     * Declaration order is irrelevant: only the returned value picks the attribute, e.g.
     * getShapeAttrIndex12 reads position 12.
     */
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

}
