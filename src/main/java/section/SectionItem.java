/*
 * An adapter can ask canHandleViewType which section creates a holder, so view types should not
 * overlap between sections. Positions run from 0 to getItemCount() - 1.
 */
package section;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionAdapter: a run of rows with its own view types, view holders and binding.
 * Positions handed to a section are local to it (0 is its first row).
 */
public interface SectionItem {

    int getItemCount();

    int getItemViewType(int position);

    boolean canHandleViewType(int viewType);

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position);
}
