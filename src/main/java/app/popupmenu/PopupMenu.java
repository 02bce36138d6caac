/*
 * Shows a list of PopupMenuItem entries in a PopupWindow dropped below an anchor view, in a
 * default or black style. Each constructor stores its arguments, then calls initViews, which
 * inflates the styled layout, puts a PopupMenuAdapter over the caller's list and builds the window
 * once. Tapping a row closes the window and hands the item to the ItemSelectListener; the menu key
 * also closes it. show toggles, so a second call while visible closes the menu.
 */
package app.popupmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welreno.nimbase.R;

import java.util.List;

import app.util.ScreenUtils;

/**
 * 弹出列表 <br>
 */
public class PopupMenu {

    public PopupWindow popupWindow;
    /**
     * Compared by value against style; any value other than STYLE_BLACK gets the default layout.
     */
    public static int STYLE_DEFAULT = 0;
    public static int STYLE_BLACK = 1;
    private View contentView;
    private Context context;
    private ItemSelectListener listener;
    private PopupMenuAdapter adapter;
    private List<PopupMenuItem> items;
    private int style = STYLE_DEFAULT;
    /**
     * When true, the window is two thirds of a screen dimension tall instead of wrapping its
     * content.
     */
    private boolean fullHeight = false;

    public interface ItemSelectListener {
        void onItemSelected(PopupMenuItem item);
    }

    public PopupMenu(Context context, List<PopupMenuItem> items, ItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        initViews();
    }

    public PopupMenu(Context context, List<PopupMenuItem> items, ItemSelectListener listener, int style) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.style = style;

        initViews();
    }

    /**
     * style and fullHeight have to be set before initViews, because the layout choice and the
     * window height are read there.
     */
    public PopupMenu(Context context, List<PopupMenuItem> items, ItemSelectListener listener, int style, boolean fullHeight) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.style = style;
        this.fullHeight = fullHeight;

        initViews();
    }

    private void initViews() {
        initContentView();
        initPopupWindow();
    }

    private void initContentView() {
        // Inflation and adapter setup happen only once, but the key listener below is attached on
        // every call.
        if (contentView == null) {
            if (style == STYLE_BLACK) {
                contentView = LayoutInflater.from(context).inflate(R.layout.nim_popup_menu_black_layout, null);
            } else {
                contentView = LayoutInflater.from(context).inflate(R.layout.nim_popup_menu_layout, null);
            }
            ListView listView = (ListView) contentView.findViewById(R.id.popmenu_listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With a null listener, a tap does nothing at all, not even closing the
                    // window.
                    if (listener != null) {
                        // Closes first, so the window is already gone by the time the listener
                        // runs.
                        popupWindow.dismiss();
                        listener.onItemSelected(items.get(position));
                    }
                }
            });

            adapter = new PopupMenuAdapter(context, items, style);
            listView.setAdapter(adapter);
        }
        // 设置按钮监听
        contentView.setFocusableInTouchMode(true);
        // The content view has to be focusable in touch mode to get key events; only a MENU key
        // press-down while the window shows is consumed, and other keys pass on.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_MENU) && popupWindow.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (fullHeight) {
                // Example: with a screen height of 1920 px this gives 1280 px; show sets the
                // height again, taking orientation into account.
                popupWindow.setHeight(ScreenUtils.getScreenHeight() * 2 / 3);
            } else {
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            popupWindow.setTouchable(true);
            // The PopupWindow gets a background drawable so that it can be dismissed by touches
            // outside it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Measuring with 0, 0 (unspecified specs) gives the content's natural width; the window gets
     * that width plus 15 dp.
     */
    private void updateWidth() {
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        popupWindow.setWidth(width + ScreenUtils.dpToPx(15));
        popupWindow.update();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return (popupWindow != null) && (popupWindow.isShowing());
    }

    public void refresh() {
        // Needed after the caller changes the item list, since the adapter reads that same list
        // object.
        adapter.notifyDataSetChanged();
    }

    public void show(View view) {
        if (popupWindow == null) {
            return;
        }

        // Showing works as a toggle: if the menu is already visible, this call only closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (fullHeight) {
                // In landscape, the height is two thirds of getScreenWidth; otherwise it is two
                // thirds of getScreenHeight.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) //横屏
                {
                    popupWindow.setHeight(ScreenUtils.getScreenWidth() * 2 / 3);
                } else {
                    popupWindow.setHeight(ScreenUtils.getScreenHeight() * 2 / 3);
                }
            }
            // Focusable is set before each show, so the window takes key input and the MENU-key
            // listener can receive events.
            popupWindow.setFocusable(true);
            // Placed under the anchor, moved 10 px to the left.
            popupWindow.showAsDropDown(view, -10, 0);
        }
    }
}
