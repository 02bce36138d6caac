/*
 * Row holder for EasyAlertDialog lists: inflates the list item layout, then binds a (text, color
 * resource id) pair to its text view.
 */
package app.ui.dialog2;

import android.util.Pair;
import android.widget.TextView;

import com.welreno.im.R;

import app.adapter.BaseViewHolder;

public class ListItemHolder extends BaseViewHolder {
    private TextView textView;

    @Override
    public int getLayoutResId() {
        return R.layout.im_nim_custom_dialog_list_item;
    }

    @Override
    public void initViews() {
        textView = (TextView) view.findViewById(R.id.custom_dialog_text_view);
    }

    @Override
    public void bindData(Object data) {
        // Data that is not a Pair leaves the row's previous text and color in place.
        if (data instanceof Pair) {
            Pair<String, Integer> pair = (Pair) data;
            textView.setText(pair.first);
            textView.setTextColor(context.getResources().getColor(pair.second));
        }
    }
}
