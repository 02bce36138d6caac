/*
 * Adds nothing to GridView: its three constructors forward unchanged, for creation in code, from
 * XML, and from XML with a default style.
 */
package com.obtenia.ydlcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView used by the common dialogs (the share dialog's extra actions).
 */
public class BaseGridView extends GridView {

    public BaseGridView(Context context) {
        super(context);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
