/*
 * Turns item change animations on or off for a RecyclerView. Animators that are not a
 * SimpleItemAnimator, including a null animator, are left untouched.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtils {

    public static void setChangeAnimationsEnabled(RecyclerView recyclerView, boolean value) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();

        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(value);
        }
    }

}
