/*
 * Footer row for a cube-views load-more list: the container calls onWaitToLoadMore, onLoading and
 * onLoadFinish as paging moves on, and each call switches one TextView's text and colour and the
 * footer's visibility. Texts and colours have defaults set while the view is built. The public
 * setters replace them for later calls, so set them before loading starts.
 */
package com.welreno.user.mine.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.user.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * @description 上拉加载更多UI处理
 *
 */
public class LoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {
    public TextView contentView;
    public ProgressBar progressBar;
    public int loadingColor;
    public int finishColor;
    public int emptyColor;
    /**
     * Stays null until setEmptyText is called; the empty branch of onLoadFinish shows whatever it
     * holds.
     */
    public String emptyText;
    public String loadingText;
    public String finishText;


    public LoadMoreFooterView(Context context) {
        super(context);
        loadingText="正在加载...";
        finishText = "没有更多了";
        initView();
    }
    /**
     * Inflates the layout into this view, so tv_content and circle_progress can only be found
     * after the inflate call. The footer starts INVISIBLE, so nothing shows before the first
     * callback.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_mine_ui_load_more_footer, this);
        contentView = (TextView) findViewById(R.id.tv_content);
        progressBar = (ProgressBar) findViewById(R.id.circle_progress);
        loadingColor = getContext().getResources().getColor(R.color.platform_color_grey_555555);
        Resources resources = getContext().getResources();
        finishColor = resources.getColor(R.color.platform_color_333333);
        emptyColor = getContext().getResources().getColor(R.color.platform_color_333333);
        setVisibility(INVISIBLE);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                contentView.setTextColor(emptyColor);
                contentView.setText(emptyText);
            } else {
                contentView.setTextColor(finishColor);
                contentView.setText(finishText);
                progressBar.setVisibility(INVISIBLE);
            }
        }else {
            progressBar.setVisibility(VISIBLE);
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        contentView.setText(loadingText);
        contentView.setTextColor(loadingColor);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        contentView.setText("");
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setFinishColor(int finishColor) {
        this.finishColor = finishColor;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setLoadingcolor(int loadingColor) {
        this.loadingColor = loadingColor;
    }
}
