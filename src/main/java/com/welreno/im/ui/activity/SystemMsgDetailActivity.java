/*
 * Shows system messages of the type passed in the intent as a pull-to-refresh list. init sets the
 * title, refresh header and adapter, then loads page 1, and each pull loads the next page. Every
 * non-empty page is placed above the current rows in the order received, and after the first load
 * the list scrolls to its last row after a short delay.
 */
package com.welreno.im.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.im.R;

import app.messages.SystemListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.feedback.ToastHelper;

import org.jetbrains.annotations.NotNull;

import app.config5.StatusBarConfig;

import app.im.MsgRepositoryImpl;

import message.SysMsgParam;

import app.net.common.RxHelper;
import app.net.common.HttpErrorConsumer;

public class SystemMsgDetailActivity extends BaseActivity implements PtrHandler {

    public PtrFrameLayout refreshLayout;
    public ListView listView;
    public View emptyView;
    public TitleBar titleBar;
    public SystemListAdapter adapter;
    public String title;
    /**
     * Last page requested: 0 before loading, 1 after the first load, and one more per pull.
     */
    public int page = 0;
    public int type;

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    @Override
    public void initDataAndEvent() {
        refreshLayout = findViewById(R.id.store_house_ptr_frame);
        listView = findViewById(R.id.lv_content);
        emptyView = findViewById(R.id.ll_empty);
        titleBar = findViewById(R.id.title_bar);
        // Defaults to 0 when the intent has no type extra; it is sent with each request.
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        init();

    }

    public void init() {

        // Set without a check, so a missing title extra passes null.
        titleBar.setTitle(title);
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.ydl_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int padding = (int) getResources().getDimension(R.dimen.im_default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.setPtrHandler(this);
        refreshLayout.addPtrUIHandler(header);


        adapter = new SystemListAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        loadMessages(false);

    }

    private void loadMessages(boolean refresh) {
        // A first load restarts at page 1; a pull moves on to the next page.
        if (refresh) {
            page++;
        } else {
            page = 1;
        }
        MsgRepositoryImpl.Companion
                .getRepository()
                .getSysMsgList3(new SysMsgParam("" + page, type))
                .compose(RxHelper.applySchedulers(this))
                .compose(RxHelper.resultData())
                .subscribe(
                        msgItems -> onMessagesLoaded(refresh, msgItems),
                        new HttpErrorConsumer() {
                            @Override
                            public void accept(@NotNull String error) {
                                refreshLayout.refreshComplete();
                                // Rolling back a failed pull makes the next pull retry the same
                                // page.
                                if (refresh) {
                                    page--;
                                }
                                ToastHelper.Companion.showTextToast(error);
                            }
                        }
                );
    }

    private void scrollToBottom(Long aLong) throws Exception {
        // The timer's value is ignored; this scrolls to the adapter's last index.
        listView.smoothScrollToPosition(adapter.getCount() - 1);
    }

    private void onMessagesLoaded(boolean refresh, List msgItems) throws Exception {
        refreshLayout.refreshComplete();
        // An empty page leaves the rows untouched, so no scroll is scheduled either.
        if (msgItems.isEmpty()) {
            return;
        }
        // 新加载的数据放在已有数据之前
        List list = new ArrayList<>();
        // E.g. rows [A, B] and new items [C, D] give [C, D, A, B], keeping the server's order
        // rather than reversing it as OtherMsgDetailActivity does.
        list.addAll(msgItems);
        list.addAll(adapter.getItems());
        adapter.replaceItems(list);
        if (!refresh) {
            // 首次加载后延时滚动到底部
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::scrollToBottom);
        }
    }


    @Override
    public int layoutResId() {
        return R.layout.im_activity_system_msg_detail;
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadMessages(true);
    }

}
