/*
 * Full-screen dialog that lists strings as tappable rows and reports the tapped row's text to the
 * listener; tapping the background outside the rows dismisses it. When built with an in-range
 * selectedIndex it becomes selectable: the selected row shows menu_select_icon, each tap moves the
 * selection and remembers the prior one for restoreSelection, and taps on initialIndex leave the
 * selection alone. Rows are built in onCreate, so selection visuals only appear once the dialog is
 * created.
 */
package menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welreno.nimbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单样式弹窗
 */

public class MenuDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private List<String> items;

    private ViewGroup container;
    private LinearLayout itemsRoot;
    private List<View> itemViews;
    private ButtonClickListener listener;
    /**
     * Turned on only by the second constructor, and only when its selectedIndex is within items.
     */
    private boolean selectable = false;
    private int selectedIndex = -1;
    /**
     * Selection before the latest change, which restoreSelection returns to.
     */
    private int previousIndex = -1;
    /**
     * Row whose tap still reports its text but never moves the selection.
     */
    private int initialIndex = -1;

    private void refreshSelection() {
        // This is a no-op before onCreate because itemViews is still null; onCreate calls it again
        // after building the rows. Every row layout must contain menu_select_icon.
        if (selectable && selectedIndex >= 0 && selectedIndex < items.size()
                && itemViews != null && !itemViews.isEmpty()) {
            for (int i = 0; i < itemViews.size(); i++) {
                View view = itemViews.get(i);
                View selectIcon = view.findViewById(R.id.menu_select_icon);
                selectIcon.setVisibility(selectedIndex == i ? View.VISIBLE : View.GONE);

            }
        }
    }

    /**
     * Example: row 2 selected, tap row 4, giving previous 2 and selected 4; this brings back 2.
     * previousIndex is left unchanged, so a second call changes nothing.
     */
    public void restoreSelection() {
        if (selectable && previousIndex >= 0 && previousIndex < items.size()) {
            selectedIndex = previousIndex;
            refreshSelection();
        }
    }

    public interface ButtonClickListener {
        void onButtonClick(String text);
    }


    public MenuDialog(Context context, List<String> items, ButtonClickListener buttonClickListener) {
        super(context, R.style.dialog_default_style);
        this.context = context;
        this.items = items;
        this.listener = buttonClickListener;
    }

    public MenuDialog(Context context, List<String> items, int selectedIndex, int initialIndex, ButtonClickListener buttonClickListener) {
        this(context, items, buttonClickListener);
        // An out-of-range selectedIndex leaves the dialog plain and ignores initialIndex.
        // initialIndex itself is not range-checked, so -1 lets every tap move the selection.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            selectable = true;
            this.selectedIndex = this.previousIndex = selectedIndex;
            this.initialIndex = initialIndex;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the row index set in onCreate.
        int position = (int) v.getTag();
        if (selectable && position != initialIndex) {
            previousIndex = selectedIndex;
            selectedIndex = position;
            refreshSelection();
        }
        // The text is reported even for initialIndex, and the dialog stays open after an item tap.
        String text = items.get(position);
        if (listener != null) {
            listener.onButtonClick(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-size window, so the container covers the screen and its click listener acts as
        // tap-outside-to-dismiss.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container = (ViewGroup) View.inflate(context, R.layout.nim_menu_dialog, null);
        itemsRoot = (LinearLayout) container.findViewById(R.id.menu_dialog_items_root);
        if (selectable) {
            itemViews = new ArrayList<>();
        }
        for (int i = 0; i < items.size(); i++) {
            View button = View.inflate(context, R.layout.nim_menu_dialog_item, null);
            TextView items_text = (TextView) button.findViewById(R.id.menu_button);
            items_text.setText(items.get(i));
            button.setTag(i);
            button.setOnClickListener(this);
            if (selectable) {
                itemViews.add(button);
            }
            itemsRoot.addView(button);
        }
        refreshSelection();
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(container);
    }
}
