/*
 * Dialog for muting members' audio (per its title). It lists team members with a check state each,
 * lets the user toggle entries, and on save reports only the members whose state changed. The
 * constructor turns each (account, Boolean) pair into a TeamMemberItem that takes its display name
 * from the team provider. Tapping an item flips its checked flag in the adapter. The save button
 * compares adapter items with the original pairs by index and passes the changed ones, with their
 * new value, to the confirm listener before dismissing.
 */
package avchat;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welreno.im.R;
import adapter.MemberListAdapter;
import dialog.EasyAlertDialog;
import app.avchat.TeamMemberItem;
import session.AppSessionCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽成员音频对话框
 */
public class MuteAudioDialog extends EasyAlertDialog {
    /**
     * 关闭或打开确认按钮监听器
     */
    private OnConfirmListener confirmListener;

    /**
     * 成员列表适配器
     */
    private MemberListAdapter adapter ;

    /**
     * 成员列表数据
     */
    private List<Pair<String,Boolean>> memberStates;

    /**
     * 构造方法
     */
    public MuteAudioDialog(Context context,String teamId,List<Pair<String,Boolean>> memberStates) {
        // The superclass receives an item count of 0 for a null list; with null, the constructor
        // returns before any title or adapter is set, so adapter stays null.
        super(context, memberStates == null ? 0 : memberStates.size());
        this.memberStates = memberStates ;

        if (memberStates == null) {
            return;
        }
        setTitleText("屏蔽音频");
        setCanceledOnTouchOutside(false);
        List<TeamMemberItem> items = new ArrayList<>();
        // Items are added in list order; the save handler relies on this to pair item i with
        // memberStates.get(i).
        for (Pair<String,Boolean> pair: memberStates) {
            final TeamMemberItem item = new TeamMemberItem();
            item.setAccount(pair.first);
            item.setChecked(pair.second);
            item.setDisplayName(AppSessionCache.getTeamProvider().getTeamMemberDisplayName(teamId, item.getAccount()));
            items.add(item);
        }
        adapter = new MemberListAdapter(context, items);
        setAdapter(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The toggle changes the item in place while memberStates keeps the original
                // values, so save can detect what changed.
                TeamMemberItem item = (TeamMemberItem) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                item.setChecked(!item.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void addBottomView(LinearLayout parent) {
        View view = getLayoutInflater().inflate(R.layout.im_nim_easy_alert_dialog_bottom_button, null);
        Button positiveButton = (Button) view.findViewById(R.id.easy_dialog_positive_btn);
        positiveButton.setVisibility(View.VISIBLE);
        // The positive button is relabelled as save; the negative button keeps the layout's text
        // and only dismisses.
        positiveButton.setText(getContext().getString(R.string.im_save));
        Button negativeButton = (Button) view.findViewById(R.id.easy_dialog_negative_btn);
        negativeButton.setVisibility(View.VISIBLE);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a listener, save only dismisses the dialog.
                if (confirmListener != null) {
                    List<Pair<String, Boolean>> results = new ArrayList<>();
                    List<TeamMemberItem> items = adapter.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        // Example: originals [("a",false),("b",true)] with both items now checked
                        // give results [("a",true)]; "b" is unchanged and left out. The reported
                        // value is the negated original, which equals the new checked state.
                        if (items.get(i).isChecked() != memberStates.get(i).second.booleanValue()) {
                            results.add(new Pair<>(memberStates.get(i).first, !memberStates.get(i).second.booleanValue()));
                        }
                    }
                    confirmListener.onConfirm(results);
                }
                // The dialog is dismissed whether or not a listener received results.
                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        parent.addView(view);
    }

    /**
     * 确认监听器
     */
    public interface OnConfirmListener {
        /**
         * Receives only the changed members as (account, new state) pairs, or an empty list when
         * nothing changed.
         */
        void onConfirm(List<Pair<String,Boolean>> members);
    }

    /**
     * 设置确认监听器
     */
    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }
}
