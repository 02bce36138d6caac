/*
 * Shows one type of message as a pull-to-refresh list, with the type and title taken from the
 * launching intent. initDataAndEvent binds the views and the repository, then init sets up the
 * title bar, refresh header and adapter and loads page 1. Each pull calls loadMessages(true),
 * which requests the next page and places it above the rows already shown; page is rolled back if
 * that request fails. For type 14 the title bar's right text opens feedback; for other types it
 * asks the server to mark the type's messages read.
 */
package com.welreno.im.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.im.R;

import app.messages.MsgListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.doctor2.UpdateStatusReply;

import app.model.MessageItem;

import org.jetbrains.annotations.NotNull;

import app.im.MsgRepository;
import app.im.MsgRepositoryImpl;

import app.util.Logger;
import toast.ToastUtils;

import params.ReadStatusParam;
import message.SysMsgParam;

import app.net.common.RxHelper;
import app.net.common.HttpErrorConsumer;

import app.feedback.ToastHelper;

import app.config5.StatusBarConfig;

public class OtherMsgDetailActivity extends BaseActivity implements PtrHandler {

    public PtrFrameLayout refreshLayout;
    public ListView listView;
    public View emptyView;
    public TitleBar titleBar;

    private MsgRepository apiService;

    public MsgListAdapter adapter;
    public String title = "";
    /**
     * Last page requested: 0 before loading, reset to 1 by the first load and raised by one per
     * pull.
     */
    public int page = 0;
    public int type;
    /**
     * Cleared once any non-empty page comes back with fewer than 20 items.
     */
    public boolean hasMore = true;
    public List<MessageItem> messages;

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
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        // Must be set before init, because init starts the first request through it.
        apiService = MsgRepositoryImpl.Companion.getRepository();

        init();

    }

    public void init() {

        // An empty or missing title keeps the title bar's own text, and type 14 overrides any
        // title below.
        if (title != null && !title.equals("")) {
            titleBar.setTitle(title);
        }
        if (type == 14) {
            titleBar.setTitle("通知");
            titleBar.setmRightText("投诉反馈");
        }
        titleBar.setRightTextColor(Color.parseColor("#666666"));

        titleBar.setOnRightTextClick((view, isRight) -> onRightTextClick(view, isRight));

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


        adapter = new MsgListAdapter(this, type, this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        loadMessages(false);

    }

    private void onRightTextClick(View view, boolean isRight) {

        if (type == 14) {
            ARouter.getInstance().build("/mine/FeedBackActivity").navigation();
        } else {
            // For every type other than 14, the right text marks all messages read.
            markAllRead();

        }

    }

    private void markAllRead() {
        // The dialog is dismissed on both the success path and the error path.
        showProgressDialog("");
        apiService.updateRead2(new ReadStatusParam(type))
                .compose(RxHelper.applySchedulers(this))
                .compose(RxHelper.resultData())
                .subscribe(
                        reply -> handleMarkAllRead(reply),
                        new HttpErrorConsumer() {
                            @Override
                            public void accept(@NotNull String error) {
                                dismissProgressDialog();
                            }
                        }
                );
    }

    private void handleMarkAllRead(UpdateStatusReply reply) throws Exception {
        dismissProgressDialog();
        // A null reply only dismisses the dialog; status 1 also marks the adapter's rows read,
        // while any other status shows the same toast but leaves the rows unchanged.
        if (reply != null) {
            if (reply.update_status == 1) {
                ToastUtils.showToast("已全部标记为已读");
                adapter.markAllRead();
            } else {
                ToastUtils.showToast("已全部标记为已读");
            }
        }
    }

    private void onMessagesLoaded(boolean refresh, List<MessageItem> result) throws Exception {
        Logger.log("data fetch compelete");
        refreshLayout.refreshComplete();
        messages = result;
        // An empty page changes nothing: hasMore and the adapter stay as they were.
        if (messages.size() == 0) {
            return;
        }

        // E.g. a page of 12 items clears hasMore, while a page of 20 keeps it.
        if (messages == null || messages.size() < 20) {
            hasMore = false;
        }

        if(!refresh){
            // First load: the page is reversed so that its first item ends up last, and the list
            // is scrolled to that last row.
            Collections.reverse(messages);
            adapter.setItems(messages);
            listView.setSelection(messages.size() - 1);
        }else{
            if (messages != null) {
                // 新加载的一页倒序后放在已有数据之前
                List<MessageItem> newData = new ArrayList<>();
                List<MessageItem> oldData = adapter.getItems();
                // This reverses the adapter's own list in place, as getItems returns the live list.
                Collections.reverse(oldData);
                newData.addAll(oldData);
                newData.addAll(messages);
                Collections.reverse(newData);
                adapter.replaceItems(newData);
                // Clearing is safe as replaceItems copied the list.
                newData.clear();
            }
        }

    }

    /**
     * A first load restarts at page 1; a pull asks for the page after the last one.
     */
    private void loadMessages(boolean refresh) {
        if (refresh) {
            page++;
        } else {
            page = 1;
        }
        apiService.getMsgList2(new SysMsgParam("" + page, type))
                .compose(RxHelper.applySchedulers(this))
                .compose(RxHelper.resultData())
                .subscribe(
                        msgItems -> onMessagesLoaded(refresh, msgItems),
                        new HttpErrorConsumer() {
                            @Override
                            public void accept(@NotNull String error) {
                                Logger.log("data fetch failed");
                                // Undoing the increment lets the next pull request the same page
                                // again; a failed first load leaves page at 1.
                                if (refresh) {
                                    page--;
                                }
                                refreshLayout.refreshComplete();
                                ToastHelper.Companion.showTextToast(error);
                            }
                        }
                );
    }


    @Override
    public int layoutResId() {
        return R.layout.im_activity_other_msg_detail;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A pull starts only when the list cannot scroll further up, so it begins at the top row.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadMessages(true);
    }

}
