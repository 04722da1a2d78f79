/*
 * Wraps a copy of the text in a SpannableString. Each style method adds one span and returns the
 * builder, and build returns that same object, so later style calls change it too.
 */
package com.android.base.helper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds a styled text: spans are set on ranges [start, end) of the given text.
 */
public class SpanBuilder {

    private final SpannableString text;

    private SpanBuilder(CharSequence text) {
        this.text = new SpannableString(text);
    }

    public static SpanBuilder of(CharSequence text) {
        return new SpanBuilder(text);
    }

    public static SpanBuilder from(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder underline(int start, int end) {
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either end. A
        // start after end, or an end past the length, throws.
        text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder foregroundColor(int color, int start, int end) {
        // The end is exclusive, e.g. a color on (0, 3) of "Hello" colors only "Hel".
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder setColor(int color, int start, int end) {
        return foregroundColor(color, start, end);
    }

    public SpannableString build() {
        return text;
    }
}
