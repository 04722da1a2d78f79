/*
 * A ConstraintLayout whose background is built from its own styleable attributes. At construction
 * it reads those attributes, passes them to a ShapeBuilder together with a DefaultShapeStyle that
 * the builder asks for attribute indices, recycles the array and then calls apply.
 */
package com.teltavio.kgxhd.views.view.shapeview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.views.view.shapeview.builder.ShapeBuilder
import com.teltavio.kgxhd.views.view.shapeview.attr.DefaultShapeStyle

//自定义形状的ConstraintLayout
class ShapeConstraintLayout : ConstraintLayout {
    private val shapeStyle:DefaultShapeStyle = DefaultShapeStyle()
    private var shapeBuilder: ShapeBuilder? = null

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context!!, attrs, defStyleAttr) {
        initShape(context, attrs, defStyleAttr)
    }

    private fun initShape(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        context ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout)
        shapeBuilder = ShapeBuilder(this, typedArray, shapeStyle)
        // Recycling before apply works because ShapeBuilder reads every value from the array while
        // it is being constructed.
        typedArray.recycle()
        shapeBuilder?.apply()
    }

    /**
     * The super call has already required a non-null context, so initShape always creates the
     * builder before this can be called.
     */
    fun getShapeBuilder(): ShapeBuilder {
        return shapeBuilder!!
    }
}
