/*
 * Only the constructor differs from LinearLayoutManager: it turns on auto-measure, which lets a
 * wrap_content RecyclerView take its size from the rows it lays out.
 */
package com.obtenia.ydlcommon.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView that wraps its content (lists inside dialogs): it measures
 * every row, so the list is as tall as all its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
