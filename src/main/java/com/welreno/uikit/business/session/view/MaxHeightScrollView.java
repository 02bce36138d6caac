/*
 * A ScrollView whose height can be capped by a maxHeight layout attribute. The attribute is read
 * once, at construction, and onMeasure then swaps the parent's height limit for an AT_MOST limit
 * of that size.
 */
package com.welreno.uikit.business.session.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.welreno.im.R;

public class MaxHeightScrollView extends ScrollView {

    /**
     * The cap in pixels. It stays 0, meaning no cap, when the view is built in code with the
     * one-argument constructor or the attribute is unset.
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // The field's current value, 0, is the fallback; a match_parent or wrap_content value
        // comes back negative and so also leaves the view uncapped.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, maxHeight);
        typedArray.recycle();
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // For example, with maxHeight 300px and a parent offering exactly 800px, the view measures
        // at most 300px and scrolls the rest; 120px of content still measures 120px.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
