/*
 * List-style alert dialog whose rows come from two parallel lists: items holds (text, color
 * resource) pairs that ListItemHolder draws, and itemActions holds the action for the row at the
 * same index. Title text, title button and visibility settings are kept in fields and applied when
 * onCreate finds the views, so they can be set before or after creation. show refreshes the list
 * and displays the dialog only when itemCount is positive. setAdapter and setAdapterWithListener
 * replace the default adapter and click handling.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welreno.im.R;

import java.util.LinkedList;
import java.util.List;

import app.adapter.BaseViewHolder;
import app.adapter.ViewHolderAdapter;
import app.adapter.ViewHolderDelegate;
import app.util.screen.ScreenUtil;

@SuppressWarnings({"unused", "WeakerAccess"})
public class EasyAlertDialog extends AlertDialog {

    // Gates show; the add, insert and clear methods keep it equal to items.size(), and the second
    // constructor sets it directly when a custom adapter supplies the rows.
    private int itemCount = 0;

    private boolean titleVisible = false;
    private boolean titleButtonVisible = false;
    private String title;
    private OnClickListener itemClickListener;
    private View.OnClickListener titleButtonListener = null;
    private List<Pair<String, Integer>> items = new LinkedList<>();
    private List<ItemAction> itemActions = new LinkedList<>();
    private AdapterView.OnItemClickListener itemClickHandler;
    private BaseAdapter adapter;
    // A color resource id, not a color value; ListItemHolder resolves it through the resources
    // when binding.
    private int defaultTextColor = R.color.platform_color_black_333333;
    private Context context;

    private View titleView;
    private TextView titleText;
    private ImageButton titleButton;
    private ListView listView;

    public EasyAlertDialog(Context context) {
        super(context, R.style.dialog_default_style);
        this.context = context;
        initAdapter();
    }

    // Skips initAdapter, so the adapter and click handler must come from setAdapter or
    // setAdapterWithListener before showing.
    public EasyAlertDialog(Context context, int itemCount) {
        super(context, R.style.dialog_default_style);
        this.context = context;
        this.itemCount = itemCount;
    }


    // The default adapter wraps the items list itself, so rows added later appear once refreshList
    // calls notifyDataSetChanged.
    private void initAdapter() {

        adapter = new ViewHolderAdapter<>(context, items, new ViewHolderDelegate() {

            @Override
            public int getViewTypeCount() {
                return items.size();
            }

            @Override
            public Class<? extends BaseViewHolder> viewHolderAtPosition(int position) {
                return ListItemHolder.class;
            }

            @Override
            public boolean enabled(int position) {
                return true;
            }
        });

        // Default row click runs the action at the clicked position, then dismisses; positions
        // line up because the add, insert and clear methods change both lists together.
        itemClickHandler = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                itemActions.get(position).onClick2();
                EasyAlertDialog.this.dismiss();
            }
        };
    }

    // Notifies first, then attaches the adapter and handler once the list view exists; onCreate
    // calls this again after finding the list view.
    private void refreshList() {
        adapter.notifyDataSetChanged();

        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickHandler);
        }
    }

    public void addColoredItemRes(int stringId, int stringColor, ItemAction action) {
        addColoredItem(context.getString(stringId), stringColor, action);
    }

    public void addItemRes(int stringId, ItemAction action) {
        addItem(context.getString(stringId), action);
    }

    public void addColoredItem(String string, int stringColor, ItemAction action) {
        items.add(new Pair<>(string, stringColor));
        itemActions.add(action);
        itemCount = items.size();
    }

    public void addItem(String text, ItemAction action) {
        addColoredItem(text, defaultTextColor, action);
    }

    // Inserts just after the first row whose text equals anchor; with no match origin stays -1, so
    // the new row goes to index 0. Example: rows A,B with anchor A give A,new,B.
    public void insertItemAfter(String text, String anchor, ItemAction action) {
        // Items are stored as (text, color) pairs, so look the anchor up by its text
        int origin = -1;
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).first, anchor)) {
                origin = i;
                break;
            }
        }
        items.add(origin + 1, new Pair<>(text, defaultTextColor));
        itemActions.add(origin + 1, action);
        itemCount = items.size();
    }

    public void clearItems() {
        items.clear();
        itemActions.clear();
        itemCount = 0;
    }

    public interface ItemAction {
        void onClick2();
    }

    public void setAdapterWithListener(BaseAdapter baseAdapter, OnClickListener listener) {
        adapter = baseAdapter;
        itemClickListener = listener;
        // Unlike the default handler, this one dismisses before reporting the position to the
        // listener.
        itemClickHandler = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                itemClickListener.onClick(EasyAlertDialog.this, position);
            }
        };
    }

    // Uses the caller's handler as given, with no automatic dismiss.
    public void setAdapter(BaseAdapter baseAdapter, AdapterView.OnItemClickListener clickListener) {
        adapter = baseAdapter;
        itemClickHandler = clickListener;
    }

    // An empty or null title hides the title view; the text view is updated only after onCreate
    // has found it.
    public void setTitleText(String title) {
        this.title = title;
        titleVisible = !TextUtils.isEmpty(title);
        setTitleVisible(titleVisible);

        if (titleVisible && titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleButtonListener(View.OnClickListener listener) {
        titleButtonListener = listener;

        if (titleButtonListener != null && titleButton != null) {
            titleButton.setOnClickListener(titleButtonListener);
        }
    }

    // Hook for subclasses, called after the width is set and before the title and list views are
    // looked up.
    public void onLayoutInflated(LinearLayout wrapped) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_nim_easy_alert_dialog_with_listview);

        LinearLayout wrapped = (LinearLayout) findViewById(R.id.easy_alert_dialog_layout);
        final ViewGroup.LayoutParams lp  = wrapped.getLayoutParams();
        // Fixes the dialog width from ScreenUtil, overriding the layout's own width.
        lp.width = ScreenUtil.getDialogWidth();
        wrapped.setLayoutParams(lp);
        onLayoutInflated(wrapped);

        titleView = this.findViewById(R.id.easy_dialog_title_view);
        // Re-applying the stored state here lets setters called before show take effect.
        if (titleView != null) {
            setTitleVisible(titleVisible);
        }

        titleText = (TextView) this.findViewById(R.id.easy_dialog_title_text_view);
        if (titleText != null) {
            setTitleText(title);
        }

        titleButton = (ImageButton) findViewById(R.id.easy_dialog_title_button);
        if (titleButton != null) {
            setTitleButtonVisible(titleButtonVisible);
            setTitleButtonListener(titleButtonListener);
        }

        listView = (ListView) findViewById(R.id.easy_dialog_list_view);
        if (itemCount > 0) {
            refreshList();
        }
    }

    public void setTitleButtonVisible(boolean titleButtonVisible) {
        this.titleButtonVisible = titleButtonVisible;
        if (titleButton != null) {
            titleButton.setVisibility(titleButtonVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(int resTitle) {
        // Mirrors setTitleText for a string resource and does not pass the title to AlertDialog's
        // own title.
        title = context.getString(resTitle);
        titleVisible = !TextUtils.isEmpty(title);
        setTitleVisible(titleVisible);
        if (titleVisible && titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public void show() {
        // With no items nothing is displayed and the call returns silently.
        if (itemCount <= 0) {
            return;
        }
        refreshList();
        super.show();
    }

    // Return the dialog's own lists, not copies; changes made through them bypass itemCount.
    public static List getItems(EasyAlertDialog dialog) {
        return dialog.items;
    }

    public static List getItemActions(EasyAlertDialog dialog) {
        return dialog.itemActions;
    }

    public static OnClickListener getItemClickListener(EasyAlertDialog dialog) {
        return dialog.itemClickListener;
    }
}
