/*
 * with wraps a TextView. Each append records where its piece starts, and setFontSize spans from
 * that start to the current end. create puts the built text on the view and returns it, so calls
 * must follow append-then-style order.
 */
package com.welreno.im.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

/** Builds a TextView's text piece by piece; a style set after append applies to the piece just appended. */
public class SpanUtils {
    private final TextView view;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Offset at which the last append began, so setFontSize covers that piece only; a second
     * setFontSize adds another span over the same piece.
     */
    private int start;

    private SpanUtils(TextView view) {
        this.view = view;
    }

    public static SpanUtils with(TextView view) {
        return new SpanUtils(view);
    }

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        // A null piece is taken as empty.
        builder.append(text == null ? "" : text);
        return this;
    }

    /** The size of the last piece, in dp. */
    public SpanUtils setFontSize(int sizeDp) {
        // The true flag makes the size density-independent, so 14 means 14 dp.
        builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        view.setText(builder);
        return builder;
    }
}
