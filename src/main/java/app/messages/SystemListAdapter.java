/*
 * Binds SystemMessageItem entries to SystemItemView rows, creating a view only when none is
 * offered for reuse; rows get no click handling.
 */
package app.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welreno.im.ui.view.SystemItemView;

import app.model.SystemMessageItem;

import app.adapter.BaseListAdapter;

public class SystemListAdapter extends BaseListAdapter<SystemMessageItem> {
    private Context context;
    public SystemListAdapter(Context context){
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its instance and only receives the new item's data.
        if (convertView == null) {
            convertView = new SystemItemView(context);
        }
        ((SystemItemView)convertView).setData(items.get(position));
        return convertView;
    }
}
