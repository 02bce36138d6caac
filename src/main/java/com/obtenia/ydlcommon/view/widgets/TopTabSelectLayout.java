/*
 * A two-tab header bar with a left return area and an optional right icon area. The constructors
 * inflate a layout into this view and cache its children. Clicks on the two tab texts go through
 * onClick. setSelectIndex draws the selected and unselected state from four background ids and two
 * color resource ids kept in fields. The style setters only store those ids, so their effect
 * appears at the next setSelectIndex call or tab click.
 */
package com.obtenia.ydlcommon.view.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obtenia.ydlcommon.R;

/**
 * 顶部切换样式布局
 */
public class TopTabSelectLayout extends LinearLayout implements View.OnClickListener{

    /**
     * Receives the tapped tab index (0 for left, 1 for right) and clicks on the left return area.
     */
    public interface TabSelectListener {
        void selectTabClickListener(int index);
        void onReturnClickListener();
    }

    private View rootView;
    private RelativeLayout topLayout;

    private ImageView leftIv;
    private RelativeLayout leftTopLayout;
    private TextView leftTabText;
    private TextView rightTabText;

    private RelativeLayout rightTopLayout;
    private ImageView rightIv;
    private View lineView;

    /**
     * Also assigned by setOnSelectTabClickListener; while null, tab clicks still change the
     * selection but nobody is notified.
     */
    public TabSelectListener tabSelectListener;
    private LinearLayout titleBgLayout;

    //未选中的按钮背景资源Id
    private int leftNormalBgSourceId;
    private int rightNormalBgSourceId;
    //当前选中的按钮的背景资源Id
    private int leftSelectedBgSourceId;
    private int rightSelectedBgSourceId;
    //当前选中的按钮的文字颜色
    private int pressedTextColor;
    //常规状态下的文字对应的颜色
    private int normalTextColor;
    /**
     * Needed by ContextCompat.getColor, because the color fields hold resource ids rather than
     * color values.
     */
    private Context context;

    public TopTabSelectLayout(Context context) {
        super(context);
        initView(context);
    }

    public TopTabSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true, the inflated views become children of this layout and inflate
        // returns this layout, so the lookups below search its own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.platform_top_select_layout,this,true);
        titleBgLayout = rootView.findViewById(R.id.title_bg_layout);
        topLayout = rootView.findViewById(R.id.top_layout_rl);

        leftIv = rootView.findViewById(R.id.iv_left);
        leftTopLayout = rootView.findViewById(R.id.rl_left_top);
        leftTabText = rootView.findViewById(R.id.top_left_tv);
        rightTabText = rootView.findViewById(R.id.top_right_tv);
        rightTopLayout = rootView.findViewById(R.id.rl_right_top);
        rightIv = rootView.findViewById(R.id.iv_right);

        lineView = rootView.findViewById(R.id.line_view);

        //按钮添加点击事件
        leftTopLayout.setOnClickListener(this);
        // The right icon area is not wired here; it only gets a listener through
        // setOnClickRightListener.
        leftTabText.setOnClickListener(this);
        rightTabText.setOnClickListener(this);

        //设置默认背景样式
        leftSelectedBgSourceId = R.drawable.platform_round_left_green;
        // These defaults must be assigned before the initial setSelectIndex(0) at the end of
        // initView, which reads them; otherwise setBackgroundResource would receive 0.
        rightSelectedBgSourceId = R.drawable.platform_round_right_green;
        leftNormalBgSourceId = R.drawable.platform_round_left_white;
        rightNormalBgSourceId = R.drawable.platform_round_right_white;

        //按钮背景图发生改变时 按钮文字的颜色资源Id,默认白色
        pressedTextColor = R.color.platform_white;
        //默认主题颜色
        normalTextColor = R.color.platform_main_theme;
        //设置默认选中的文体以及背景样式
        setSelectIndex(0);
    }

    /**
     * 设置按钮选中时的背景资源
     * @param leftBgSource 选中左边按钮时的背景资源
     * @param rightBgSource 选中右边按钮时的背景资源
     */
    public void setSelectedBgSourceIds(int leftBgSource, int rightBgSource) {
        // Only stores the ids; call setSelectIndex afterwards to redraw the current state.
        leftSelectedBgSourceId = leftBgSource;
        rightSelectedBgSourceId = rightBgSource;
    }

    /**
     * 更改两个按钮的默认背景样式
     * [leftNormalBgSource,rightNormalBgSource]表示没有被选中时的背景资源
     * [leftSelectedBgSource,rightSelectedBgSource]表示被选中时的背景资源
     */
    public void setBgSourceIds( int normalLeftBgSource, int normalRightBgSource,
                                int selectedLeftBgSource, int selectedRightBgSource) {
        // Replaces all four backgrounds at once; nothing is redrawn until setSelectIndex runs.
        leftSelectedBgSourceId = selectedLeftBgSource;
        rightSelectedBgSourceId = selectedRightBgSource;
        leftNormalBgSourceId = normalLeftBgSource;
        rightNormalBgSourceId = normalRightBgSource;
    }

    /**
     * 设置两个按钮的文字
     */
    public void setTabTexts(String leftText, String rightText) {
        // Null or empty text becomes "", so each tab always gets a non-null string.
        if (TextUtils.isEmpty(leftText)) {
            leftText = "";
        }
        leftTabText.setText(leftText);

        if (TextUtils.isEmpty(rightText)) {
            rightText = "";
        }
        rightTabText.setText(rightText);
    }

    /**
     * 隐藏左侧返回按钮
     */
    public void hideLeftTopLayout(){
        leftTopLayout.setVisibility(GONE);
    }


    @Override
    public void onClick(View view) {
        // The tab is restyled before the listener runs, so the listener already sees the new
        // state; tapping the right text calls setSelectIndex(1) and then
        // selectTabClickListener(1).
        if (view.getId() == R.id.top_left_tv) {
            setSelectIndex(0);
            if(tabSelectListener != null){
                tabSelectListener.selectTabClickListener(0);
            }
        }else if (view.getId() == R.id.top_right_tv) {
            setSelectIndex(1);
            if(tabSelectListener != null){
                tabSelectListener.selectTabClickListener(1);
            }
        }else if (view.getId() == R.id.rl_left_top) {
            // The return area notifies the listener but leaves the tab selection unchanged.
            if(tabSelectListener != null){
                tabSelectListener.onReturnClickListener();
            }
        }
    }


    public void setBackgroundByColorId(int colorResId){
        // Ids of zero or below are ignored and the current background stays, as in the other
        // setters guarded by > 0.
        if (colorResId>0) {
            topLayout.setBackgroundColor(ContextCompat.getColor(context,colorResId));
        }
    }

    /**
     * 左侧Icon图标
     */
    public void setLeftIvIcon(int iconResId) {
        // A non-positive id keeps whatever icon the layout already shows.
        if (iconResId > 0) {
            leftIv.setImageResource(iconResId);
        }
    }

    /**
     * 未选中时的背景资源
     */
    public void setLeftNormalBgSourceId(int normalBgId){
        // Takes effect when the left tab is next drawn as unselected.
        leftNormalBgSourceId = normalBgId;
    }

    public void setLineViewVisible(int visible) {
        // Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        lineView.setVisibility(visible);
    }

    public void setNormalTextColor(int colorId) {
        // colorId is a color resource id; a non-positive value keeps the previous color.
        if (colorId > 0) {
            normalTextColor = colorId;
        }
    }

    /**
     * 右侧按钮点击事件
     */
    public void setOnClickRightListener(final OnClickListener listener) {
        // The wrapper checks the given listener on every click, so passing null makes taps on the
        // right area do nothing.
        rightTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public void setOnSelectTabClickListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }

    /**
     * 选中按钮的文字颜色
     */
    public void setPressedTextColor(int colorId) {
        // Used for the text of whichever tab is selected; a non-positive id is ignored.
        if (colorId > 0) {
            this.pressedTextColor = colorId;
        }
    }

    /**
     * 右侧图标
     */
    public void setRightIvSource(int iconResId){
        // A positive id shows the right area with that icon; 0 or below hides the area.
        if (iconResId > 0) {
            rightIv.setImageResource(iconResId);
            rightTopLayout.setVisibility(VISIBLE);
        }else {
            rightTopLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧按钮未选中时的背景资源
     */
    public void setRightNormalBgSourceId(int normalBgId){
        rightNormalBgSourceId = normalBgId;
    }

    /**
     * 右侧按钮文字，为空时隐藏右侧区域
     */
    public void setRightTvText(String text) {
        if (TextUtils.isEmpty(text) )  {
            text = "";
        }

        // The right area becomes GONE for null or empty text and VISIBLE otherwise.
        rightTopLayout.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 右侧按钮文字颜色，无效时隐藏右侧区域
     */
    public void setRightTvTextColor(int color) {
        // A positive value shows the right area; 0 or a negative value hides it.
        if (color > 0) {
            rightTopLayout.setVisibility(VISIBLE);
        }else {
            rightTopLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置当前的按钮选中索引
     */
    public void setSelectIndex(int index) {
        // Only 0 selects the left tab; any other index, such as 1, 5 or -1, selects the right tab.
        if (index == 0) {
            // Colors are looked up from their resource ids on every call, so later calls to
            // setPressedTextColor or setNormalTextColor show up here.
            leftTabText.setTextColor(ContextCompat.getColor(context, pressedTextColor));
            leftTabText.setBackgroundResource(leftSelectedBgSourceId);

            rightTabText.setTextColor(ContextCompat.getColor(context, normalTextColor));
            rightTabText.setBackgroundResource(rightNormalBgSourceId);

        }else {
            leftTabText.setTextColor(ContextCompat.getColor(context, normalTextColor));
            leftTabText.setBackgroundResource(leftNormalBgSourceId);

            rightTabText.setTextColor(ContextCompat.getColor(context, pressedTextColor));
            rightTabText.setBackgroundResource(rightSelectedBgSourceId);
        }

    }

    public void setTitleFrameBackground(int resId) {
        if (resId > 0) {
            // A non-positive id restores the built-in frame drawable instead of keeping the
            // current one.
            titleBgLayout.setBackgroundResource(resId);
        }else {
            titleBgLayout.setBackgroundResource(R.drawable.platform_round_corner_white_bg_red_line);
        }
    }


}
