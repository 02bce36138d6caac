/*
 * Joins several SectionItem objects into one RecyclerView list. The row count is the sum of every
 * section's count. A global position is mapped by walking the sections in order and subtracting
 * the counts of the ones before it. Holder creation goes to the first section that claims the view
 * type. None of the methods that change sections notify the RecyclerView, so callers must do that.
 */
package com.obtenia.ydlcommon.adapter.section;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import section.SectionItem;

import app.util.Logger;

public class SectionAdapter extends RecyclerView.Adapter {

    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    private ArrayList<SectionItem> sections ;

    public SectionAdapter(){
        sections = new ArrayList<>();
    }

    public void addSection(SectionItem item){
        sections.add(item);
    }

    public void clearSections(){
        if (sections == null){
            return;
        }
        sections.clear();
    }

    public ArrayList<SectionItem> getSections() {
        return sections;
    }

    /**
     * Copies the elements into the adapter's own list instead of keeping the argument, so later
     * edits to the argument do not reach the adapter; a null argument makes addAll throw.
     */
    public void setSections(ArrayList<SectionItem> sections) {
        if (this.sections == null){
            this.sections = new ArrayList<>();
        }else {
            this.sections.clear();
        }
        this.sections.addAll(sections);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for(SectionItem item: sections) {
            count += item.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int startPosition = 0;
        for(SectionItem item : sections) {
            int itemCount = item.getItemCount();
            // With section counts 3 and 4, position 5 misses the first section (range 0..2),
            // startPosition becomes 3, and the second section (range 3..6) gets local position 2.
            if (startPosition <= position
                    && position <= itemCount + startPosition - 1) {
                return item.getItemViewType(position - startPosition);
            } else {
                startPosition += itemCount;
            }
        }
        // Reached only when position is past the summed count, for example position 7 with counts
        // 3 and 4.
        Logger.error("error return -1");
        return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        int startPosition = 0;
        for(SectionItem item : sections) {

            int itemCount = item.getItemCount();
            if (startPosition <= position
                    && position <= itemCount + startPosition - 1) {
                item.bindViewHolder(viewHolder, position - startPosition);
                break;
            } else {
                startPosition += itemCount;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Section order decides who wins when two sections accept the same view type; null is
        // returned if none does.
        for(SectionItem item : sections) {
            if (item.canHandleViewType(viewType)) {
                return item.createViewHolder(parent, viewType);
            }
        }
        return null;
    }
}
