/*
 * Builds a dialog whose body is a vertical list of strings, a caller-supplied view, or nothing,
 * with an optional last button. ListBuilder collects the list, item color, last-button text and
 * listeners. Its create() inflates the layout and wires them to a new ListDialog. Item taps and
 * the last button are forwarded to the caller together with that dialog, but neither dismisses it.
 * ListDialog adds only a show() guard against a missing context or a finishing Activity.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenia.ydlcommon.R;
import com.obtenia.ydlcommon.adapter.DialogListAdapter;
import com.obtenia.ydlcommon.view.FullyLinearLayoutManager;

import java.util.List;

public class ListDialog extends Dialog {

    /**
     * Kept for the show() guard only.
     */
    private Context context;

    public ListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ListDialog(Context context) {
        super(context);
        this.context = context;
    }

    //构建dialog
    public static class ListBuilder {
        private Context context;
        /**
         * Held by reference, and the adapter is built on this same list, so later edits to it
         * appear after a refresh.
         */
        private List<String> mDatas;
        private String last_str;
        private android.content.DialogInterface.OnClickListener Last_btnClickListener;
        private int itemTextColor;
        /**
         * Kept across create() calls, so building twice from one builder reuses one adapter.
         */
        private DialogListAdapter adapter;
        private ItemClickListener mOnItemClickLister;
        private View contentView;

        public ListBuilder(Context context, List<String> mDatas, int itemTextColor) {
            this.context = context;
            this.mDatas = mDatas;
            this.itemTextColor = itemTextColor;
        }

        public ListBuilder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        //设置最后一个按钮的值
        public ListBuilder SetLastStr(int resid) {
            this.last_str = (String) context.getText(resid);
            return this;
        }

        public ListBuilder SetLastStr(String str) {
            this.last_str = str;
            return this;
        }

        public ListBuilder SetLastButton(int reid, android.content.DialogInterface.OnClickListener listener) {
            this.last_str = (String) context.getText(reid);
            this.Last_btnClickListener = listener;
            return this;
        }

        public ListBuilder SetLastButton(String str, android.content.DialogInterface.OnClickListener listener) {
            this.last_str = str;
            this.Last_btnClickListener = listener;
            return this;
        }

        /**
         * Both callbacks receive the dialog and the adapter position of the tapped item, so the
         * handler can dismiss the dialog itself.
         */
        public interface ItemClickListener {
            void onItemClick(Dialog dialog, View view, int position);

            void onItemLongClick(Dialog dialog, View view, int position);

        }

        public ListBuilder SetOnItemClickLister(ItemClickListener onItemClickLister) {
            this.mOnItemClickLister = onItemClickLister;
            return this;
        }


        public ListDialog create() {
            final ListDialog dialog;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog on each call; the item and last-button callbacks capture this instance.
            dialog = new ListDialog(context, R.style.platform_normaldialog_style);
            View layout = inflater.inflate(R.layout.dialog_list_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));//设置内容视图
            // 设置按钮
            if (last_str != null) {
                ((TextView) layout.findViewById(R.id.last_btn))
                        .setText(last_str);
                // 下面是对最下面的按钮设置事件的关键代码
                if (Last_btnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.last_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Reports BUTTON_POSITIVE with this dialog; dismissing it is
                                    // left to the listener.
                                    Last_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // Without last-button text the button is hidden, even if a listener was set.
                layout.findViewById(R.id.last_btn).setVisibility(View.GONE);
            }
            // The list takes precedence, and contentView is used only when mDatas is null or
            // empty. In that case contentView is first removed from any earlier parent, since a
            // view can belong to only one parent. It then becomes the only child of
            // message_layout.
            if (mDatas != null && mDatas.size() > 0) {

                RecyclerView rcv = (RecyclerView) layout.findViewById(R.id.dialog_list_rcv);
                // On a repeated create() the existing adapter is refreshed instead of rebuilt; it
                // was built on this same mDatas list.
                if (adapter == null) {
                    adapter = new DialogListAdapter(mDatas, this.itemTextColor, this.context);
                } else {
                    adapter.notifyDataSetChanged();
                }
                rcv.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                rcv.setAdapter(adapter);
                // Set in each create() that takes the list branch, so item callbacks report the
                // newest dialog.
                adapter.setOnItemClickListener(new DialogListAdapter.DialogItemListener() {
                    @Override
                    public void onItemClick(View v, int post) {
                        if (mOnItemClickLister != null) {
                            mOnItemClickLister.onItemClick(dialog, v, post);
                        }
                    }

                    @Override
                    public void onItemLongClick(View v, int post) {
                        if (mOnItemClickLister != null) {
                            mOnItemClickLister.onItemLongClick(dialog, v, post);
                        }
                    }
                });
            } else if (contentView != null) {
                // 设置内容
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((RelativeLayout) layout.findViewById(R.id.message_layout))
                        .removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.message_layout))
                        .addView(
                                contentView,
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // With neither list data nor contentView only the list view is hidden; the rest of
                // the layout stays.
                layout.findViewById(R.id.dialog_list_rcv).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Tap-outside cancel is fixed on; ListBuilder has no setter for it.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

    }

    @Override
    public void show() {
        // No context, or a finishing Activity, means show() returns without showing.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
