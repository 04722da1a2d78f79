/*
 * Robolectric tests that the app's custom views read their XML attributes, keep the values and
 * draw without throwing. Attribute sets are built in code by attrs, and private fields are read by
 * reflection through field, so the checks depend on those field names. The class uses legacy
 * graphics, where the GradientDrawable shadow records the color and stroke that were set. The
 * justification test switches to native graphics, so real text measuring decides where lines
 * break.
 */
package com.teltavio.kgxhd.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.teltavio.kgxhd.R
import com.teltavio.kgxhd.about_cocos.pager.PopTestActivity
import com.teltavio.kgxhd.views.view.AlignedTextView
import com.teltavio.kgxhd.views.view.ContrastBar
import com.teltavio.kgxhd.views.view.DefaultTextView
import com.teltavio.kgxhd.views.view.IncomeFriendView
import com.teltavio.kgxhd.views.view.ShapeProgressBar
import com.teltavio.kgxhd.views.view.StrokeTextView
import com.teltavio.kgxhd.views.view.shapeview.ShapeConstraintLayout
import com.teltavio.kgxhd.views.view.textview.UiTextView
import com.teltavio.kgxhd.views.view.textview.span.GradientSpan
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class CustomViewsTest {

    /**
     * A new activity for each test instance; every view is created with it as its context.
     */
    private val activity = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()

    /**
     * Each pair is an attribute id and its value written as in XML; the constructors parse the
     * built set as they would during inflation.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Fill, 8px general radius, 4px top-left radius, stroke color and 2px stroke width, shared by
     * two view types and checked by assertShape.
     */
    private val shape = arrayOf(R.attr.sv_solid_color to "#ff112233", R.attr.sv_radius to "8px",
        R.attr.sv_top_left_radius to "4px", R.attr.sv_stroke_color to "#ff445566", R.attr.sv_stroke_width to "2px")

    /**
     * Looks only at fields declared on the object's own class; an inherited field throws
     * NoSuchFieldException.
     */
    private fun field(obj: Any, name: String): Any? =
        obj.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(obj)

    private fun assertShape(view: View) {
        val bg = view.background as GradientDrawable
        assertEquals(0xff112233.toInt(), shadowOf(bg).lastSetColor)
        // cornerRadii holds x,y pairs clockwise from top-left: the top-left takes its own 4px, and
        // the other three corners take the general 8px.
        assertArrayEquals(floatArrayOf(4f, 4f, 8f, 8f, 8f, 8f, 8f, 8f), bg.cornerRadii, 0f)
        // The shadow stores the stroke width as an int, so 2px is compared as 2.
        assertEquals(2, shadowOf(bg).strokeWidth)
        assertEquals(0xff445566.toInt(), shadowOf(bg).strokeColor)
    }

    /** V1: each custom view inflates with its attributes, the values reach it, and it draws. */
    @Test
    fun viewsTakeTheirAttributes() {
        val layout = ShapeConstraintLayout(activity, attrs(*shape))
        val ui = UiTextView(activity, attrs(*shape, R.attr.tv_gradient_open to "true", R.attr.tv_gradient_orientation to "0",
            R.attr.tv_gradient_start_color to "#ffff0000", R.attr.tv_gradient_end_color to "#ff0000ff", android.R.attr.text to "金币"))
        val stroke = StrokeTextView(activity, attrs(R.attr.stroke_color to "#ff00ff00", R.attr.stroke_width to "3px"))
        val plain = DefaultTextView(activity, attrs(R.attr.dtv_is_stroke to "true", R.attr.dtv_stroke_color to "#ff00ff00",
            R.attr.dtv_stroke_width to "5px"))
        // These views get no attributes; they are only built, drawn and, for IncomeFriendView,
        // checked for the hidden image.
        val others = listOf(ShapeProgressBar(activity, attrs()), ContrastBar(activity, attrs()),
            AlignedTextView(activity, attrs(R.attr.dtv_is_stroke to "true")), IncomeFriendView(activity, attrs()))
        assertShape(layout)
        assertShape(ui)
        // The gradient is applied as one GradientSpan over the text; single fails if there are
        // none or several.
        val span = (ui.text as Spanned).getSpans(0, ui.text.length, GradientSpan::class.java).single()
        assertArrayEquals(intArrayOf(0xffff0000.toInt(), 0xff0000ff.toInt()), field(span, "colors") as IntArray)
        // StrokeTextView draws its outline with an inner TextView kept in textView, whose paint
        // must be in STROKE style with width 3.
        val outline = field(stroke, "textView") as TextView
        assertEquals(3f, outline.paint.strokeWidth, 0f)
        assertEquals(Paint.Style.STROKE, outline.paint.style)
        assertEquals(0xff00ff00.toInt(), outline.currentTextColor)
        // DefaultTextView keeps the parsed values in fields, so 5px is read back as 5f.
        assertEquals(listOf(true, 0xff00ff00.toInt(), 5f), listOf("strokeEnabled", "strokeColor", "strokeWidth").map { field(plain, it) })
        assertEquals(View.GONE, others[3].findViewById<View>(R.id.ri_img_1).visibility)

        // Each view is added at 200x40, measured exactly at 400x400, laid out and drawn into a
        // bitmap; the check is that none of these steps throws.
        val root = FrameLayout(activity)
        (listOf(layout, ui, stroke, plain) + others).forEach { root.addView(it, ViewGroup.LayoutParams(200, 40)) }
        activity.setContentView(root)
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 400, 400)
        root.draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)))
    }

    /** V1: a shape with only a gradient, or only a stroke, still becomes the background. */
    @Test
    fun gradientOrStrokeAloneIsDrawn() {
        // Only a start and an end color: the background must still be a GradientDrawable holding
        // both colors.
        val gradient = ShapeConstraintLayout(activity, attrs(R.attr.sv_start_color to "#ffff0000", R.attr.sv_end_color to "#ff0000ff"))
        // Only a stroke: the background must still exist and carry the stroke color.
        val stroke = ShapeConstraintLayout(activity, attrs(R.attr.sv_stroke_color to "#ff445566", R.attr.sv_stroke_width to "2px"))
        assertArrayEquals(intArrayOf(0xffff0000.toInt(), 0xff0000ff.toInt()), (gradient.background as GradientDrawable).colors)
        assertEquals(0xff445566.toInt(), shadowOf(stroke.background as GradientDrawable).strokeColor)
    }

    /** V1: an indented (two spaces) justified line keeps its first letter. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun alignedTextKeepsFirstLetterAfterIndent() {
        val view = AlignedTextView(activity)
        // Two leading spaces plus a width of 120 force wrapping, so the first line is justified
        // and starts indented.
        view.text = "  Hello there, this line wraps into several lines of text for the test."
        activity.setContentView(view, ViewGroup.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 120, view.measuredHeight)
        // More than one line is needed, because only a wrapped line is justified.
        assertTrue(view.layout.lineCount > 1)
        val drawn = StringBuilder()
        // The canvas records only the strings passed to drawText(String, x, y, paint).
        view.draw(object : Canvas(Bitmap.createBitmap(120, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn.append(text) }
        })
        val firstLine = view.text.substring(0, view.layout.getLineEnd(0))
        // If the first line is "  Hello there,", the drawn text must begin " Hello there,": one
        // space, then the line without its two-space indent. A dropped H fails the check.
        assertTrue(drawn.toString(), drawn.startsWith(" " + firstLine.substring(2)))
    }
}
