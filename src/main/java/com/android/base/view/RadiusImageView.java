/*
 * Draws an ImageView clipped to a circle. The clip path is rebuilt on every size change and
 * applied around the normal drawing.
 */
package com.android.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image clipped to a circle of the view's smaller side (avatars). */
public class RadiusImageView extends ImageView {

    private final Path clip = new Path();

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // Example: a 200x100 view gets a circle centred at (100, 50) with radius 50, so the sides
        // of a wide view are cut away.
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and then restoreToCount keep the clip from affecting anything drawn on the canvas
        // after this view.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
