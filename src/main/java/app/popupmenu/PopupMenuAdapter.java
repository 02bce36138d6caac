/*
 * Turns a list of PopupMenuItem into rows with an optional icon and a title, using the black or
 * the default row layout. getView inflates a row only when no recycled view is given, keeps its
 * icon and title views in a ViewHolder set as the view's tag, and fills them again on every call.
 */
package app.popupmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.nimbase.R;

import java.util.List;

/**
 * 通用弹出列表列表项 Adapter<br>
 */
public class PopupMenuAdapter extends BaseAdapter {
    public static int STYLE_DEFAULT = 0;
    public static int STYLE_BLACK = 1;

    private LayoutInflater inflater;
    private Context context;

    private List<PopupMenuItem> items;
    /**
     * Compared only against STYLE_BLACK; any other value selects the default row layout.
     */
    private int style = STYLE_DEFAULT;

    public PopupMenuAdapter(Context context, List<PopupMenuItem> items, int style) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.style = style;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row id is the position itself, so an id follows the slot, not the item, when the list
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ImageView iconImageView = null;
        TextView itemTextView = null;

        // Recycled views already carry the holder as their tag, so findViewById runs only once for
        // each inflated row.
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            if (style == STYLE_BLACK) {
                convertView = inflater.inflate(R.layout.nim_popup_menu_list_black_item, null);
            } else {
                convertView = inflater.inflate(R.layout.nim_popup_menu_list_item, null);
            }
            iconImageView = (ImageView) convertView.findViewById(R.id.popup_menu_icon);
            itemTextView = (TextView) convertView.findViewById(R.id.popup_menu_title);

            holder.icon = iconImageView;
            holder.title = itemTextView;
            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
            iconImageView = holder.icon;
            itemTextView = holder.title;
        }

        PopupMenuItem item = items.get(position);
        // Icon resource id 0 means no icon, and the view becomes GONE so the title takes its
        // space; this else branch also hides an icon left VISIBLE on a recycled row.
        if (item.getIconResId() != 0) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(item.getIconResId());
        } else {
            iconImageView.setVisibility(View.GONE);
        }
        itemTextView.setText(item.getTitle());

        return convertView;
    }

    public final class ViewHolder {
        public ImageView icon;
        public TextView title;

        private ViewHolder() {
        }
    }
}
