/*
 * A LinearLayoutManager that, when built from XML, applies the orientation, reverse-layout and
 * stack-from-end attributes.
 */
package com.android.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A vertical LinearLayoutManager; layout attributes are read when attrs are given. */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    public BaseLinearLayoutManager(Context context, AttributeSet attrs) {
        super(context);
        if (attrs != null) {
            // Without attrs the defaults from super(context) remain, which are vertical and not
            // reversed.
            Properties p = getProperties(context, attrs, 0, 0);
            setOrientation(p.orientation);
            setReverseLayout(p.reverseLayout);
            setStackFromEnd(p.stackFromEnd);
        }
    }
}
