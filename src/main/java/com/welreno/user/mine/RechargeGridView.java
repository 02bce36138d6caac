/*
 * A LinearLayout that inflates six preset buttons, keeps them in a fixed order and reports clicks
 * by position. Each constructor inflates the layout, binds the six button fields, then calls
 * setupButtons. setupButtons fills buttons in order 01 to 06 and gives each one a click listener
 * that forwards its index to the single OnItemClickListener. That order matters because
 * setupButtons reads the fields that bindViews sets. Callers use getChildList and setTexts with
 * the same indices, so index 0 is the first button.
 */
package com.welreno.user.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obtenia.ydlcommon.view.RoundCornerButton;
import com.welreno.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值方案按钮网格布局
 */
public class RechargeGridView extends LinearLayout {

    public RoundCornerButton button01;
    public RoundCornerButton button02;
    public RoundCornerButton button03;
    public RoundCornerButton button04;
    public RoundCornerButton button05;
    public RoundCornerButton button06;
    //按钮会被放入list中
    public List<RoundCornerButton> buttons = new ArrayList<>();
    /**
     * Only one listener is kept; setting a new one replaces the old one.
     */
    private OnItemClickListener itemClickListener;

    public RechargeGridView(Context context) {
        super(context);
        LinearLayout.inflate(context, R.layout.user_mine_ui_recharge_gv, this);
        bindViews();
        setupButtons();
    }

    public RechargeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.user_mine_ui_recharge_gv, this);
        bindViews();
        setupButtons();
    }

    public RechargeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.user_mine_ui_recharge_gv, this);
        bindViews();
        setupButtons();
    }

    private void bindViews() {
        button01 = (RoundCornerButton) findViewById(R.id.rcb_01);
        button02 = (RoundCornerButton) findViewById(R.id.rcb_02);
        button03 = (RoundCornerButton) findViewById(R.id.rcb_03);
        button04 = (RoundCornerButton) findViewById(R.id.rcb_04);
        button05 = (RoundCornerButton) findViewById(R.id.rcb_05);
        button06 = (RoundCornerButton) findViewById(R.id.rcb_06);
    }

    private void dispatchItemClick(int index, View view) {
        // Clicks that arrive before a listener is set are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, index);
        }
    }

    public void setupButtons() {
        // Clearing first keeps exactly six entries if this method runs again.
        buttons.clear();
        buttons.add(button01);
        buttons.add(button02);
        buttons.add(button03);
        buttons.add(button04);
        buttons.add(button05);
        buttons.add(button06);

        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).initStyle(0, 0);
        }
        setItemClickListeners();
    }

    public void setItemClickListeners() {
        for (int i = 0; i < buttons.size(); i++) {
            // A per-iteration copy lets each lambda capture its own position.
            final int index = i;
            buttons.get(index).setOnClickListener(v -> dispatchItemClick(index, v));
        }
    }

    /**
     * 返回所有按钮的列表
     */

    public List<RoundCornerButton> getChildList() {
        // Returns the field itself, so any styling the caller applies through it acts on this
        // view's buttons.
        return buttons;
    }

    /**
     * 动态设置第一个按钮背景
     *
     * @param color 背景色
     */

    public void setFirstBg(int color) {
        button01.setBg(color);
    }

    /**
     * 设置Item点击事件
     *
     * @param listener 点击事件回调
     */
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Sets one label per button, so texts needs at least six entries; any extra entries are
     * ignored.
     */
    public void setTexts(List<String> texts) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setText(texts.get(i));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int index);
    }
}
