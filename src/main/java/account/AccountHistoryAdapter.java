/*
 * Backs a list whose first row is a balance header and whose remaining rows are fund items, all
 * drawn by one AccountHistoryListItemView type. Row 0 shows headBalance and row n shows
 * items[n-1], so the item list is offset by one throughout.
 */
package account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welreno.user.mine.AccountHistoryListItemView;

import app.adapter.BaseListAdapter;

import model.account.FundList;

public class AccountHistoryAdapter extends BaseListAdapter<FundList.FundItem> {
    public Activity activity;

    public AccountHistoryAdapter(Activity activity){
        this.activity = activity;
    }
    private String headBalance = "0.00";

    @Override
    public int getCount() {
        // One extra row for the header, so an empty item list still gives a count of 1.
        return 1+items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null){
            view = new AccountHistoryListItemView(activity);
        }
        if(position == 0){
            ((AccountHistoryListItemView)view).setHeadData(headBalance);
        }else {
            ((AccountHistoryListItemView)view).setData(items.get(position - 1));
        }
        // The count is items.size()+1, so position items.size() is the final row; with no items
        // the header is both first and last.
        if(position == items.size()){
            ((AccountHistoryListItemView)view).setIsLast(true);
        }else{
            ((AccountHistoryListItemView)view).setIsLast(false);
        }
        return view;
    }

    public void setHeadBalance(String headBalance) {
        this.headBalance = headBalance;
        // Redraws every row so the header picks up the new balance.
        notifyDataSetChanged();

    }

}
