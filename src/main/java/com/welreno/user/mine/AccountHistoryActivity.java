/*
 * Runs the balance-history screen: it loads the available balance and a paged list of fund
 * records, and offers withdraw and detail actions. Each resume or pull-to-refresh calls
 * loadHistory(false) and loadBalance, and scrolling to the list bottom calls loadHistory(true) for
 * the next page. pageIndex and hasMore are shared between refresh and load-more: refresh resets
 * them, and onHistoryLoaded clears hasMore when a page is short. Results arrive on the main thread
 * and either replace or extend the adapter's items, while the balance goes to the adapter's header
 * row.
 */
package com.welreno.user.mine;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import account.AccountHistoryAdapter;
import param.FundListParam;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtenia.webview.H5Params;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.view.TitleBar;
import com.welreno.user.R;
import com.welreno.user.mine.view.LoadMoreFooterView;

import app.config2.HttpConfig;
import app.config5.StatusBarConfig;
import app.feedback.ToastHelper;
import app.net.common.ApiResponse2;
import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;
import app.router4.ServiceRouter;
import app.store.DataProvider;
import app.user2.UserInfoStore;
import ui.dialog.CommonDialog;
import wallet.BalanceInfo;
import model.account.FundList;
import toast.ToastUtils;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 功能介绍：余额记录
 */
@Route(path = "/mine/AccountHistoryActivity")
public class AccountHistoryActivity extends BaseActivity implements PtrHandler,LoadMoreHandler{

    /**
     * Last available balance from the server, kept as text. It stays "0.00" until the first
     * successful balance response, and this text is what the withdraw screen receives.
     */
    private String balance = "0.00";
    /**
     * Page number of the most recent history request. It is 0 before any load, becomes 1 on each
     * refresh and grows by one per load-more, so a refresh followed by two load-mores requests
     * pages 1, 2 and 3.
     */
    public int pageIndex = 0;
    /**
     * Cleared once a page comes back with fewer than 20 items. After that, load-more requests stop
     * without calling the server until the next refresh.
     */
    public boolean hasMore = true;

    public TitleBar titleBar;
    public ListView listView;
    public LinearLayout emptyView;
    public PtrFrameLayout ptrFrame;
    public LoadMoreListViewContainer loadMoreContainer;
    public LoadMoreFooterView footerView;

    public AccountHistoryAdapter adapter;

    public FundList history;

    @Override
    public int layoutResId() {
        return R.layout.user_mine_activity_account_history;
    }

    @Override
    public void initDataAndEvent() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.lv_content);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);

        // init uses every view looked up above, so it has to run after these findViewById calls.
        init();
    }

    public void init() {
        titleBar.setmRightText("提现");
        titleBar.setOnRightTextClick(new TitleBar.TitleBarClickListener() {
            @Override
            public void onClick(View v, boolean mIsRightText) {
                // Withdrawing needs a bound phone. Without one, a dialog offers to open the
                // phone-input screen with the "wxbind" argument, and cancelling does nothing.
                if(!UserInfoStore.INSTANCE.isBindPhone()) {
                    CommonDialog.create(AccountHistoryActivity.this)
                            .setCancelButton("忍痛放弃",null)
                            .setConfirmButton("果断绑定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(ServiceRouter.INSTANCE.getUserService()
                                    .inputPhoneIntent(AccountHistoryActivity.this, "wxbind"));
                        }
                    }).setMessageText("\n为了您的账户安全，请先绑定手机\n").show();
                } else {
                    WithDrawActivity.Companion.start(AccountHistoryActivity.this, balance);
                }
            }
        });

        MaterialHeader header = new MaterialHeader(this);
        header.setColorSchemeColors(getResources().getIntArray(R.array.user_colors));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
        // wraps its height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        int defaultDis = (int)getResources().getDimension(R.dimen.platform_default_dis_size);
        header.setPadding(0, defaultDis, 0, defaultDis);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.setPtrHandler(this);
        // The header is both the header view and a UI handler, so it receives pull and refresh
        // progress and can animate with it.
        ptrFrame.addPtrUIHandler(header);

        footerView = new LoadMoreFooterView(this);
        // The same footer view shows the load-more state and also receives its state changes.
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreHandler(this);

        adapter = new AccountHistoryAdapter(this);
        // The list shows emptyView in its place whenever the adapter reports no rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 第一行是余额头部
                if(position == 0) return;
                // Adapter items start one row below the header, so tapping position 3 opens item
                // index 2.
                FundList.FundItem item = adapter.getItems().get(position - 1);
                // Type "1" opens the URL the item carries, with "orderid=" and the order id
                // appended. Type "2" builds a booking order-detail page from the H5 base URL, and
                // other types do nothing on tap.
                if("1".equals(item.type_int)) {
                    H5Params params = new H5Params(item.url + "orderid=" + item.orderid, null);
                    params.setShowMenu(true);
                    com.obtenia.webview.NewH5Activity.launch(AccountHistoryActivity.this, params);
                } else if("2".equals(item.type_int)) {
                    H5Params params = new H5Params(HttpConfig.Companion.getH5Url() + "booking/order-detail?orderid=" + item.orderid, null);
                    com.obtenia.webview.NewH5Activity.launch(AccountHistoryActivity.this, params);
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    private void loadBalance() {
        // If the request fails, the error handler does nothing, so the balance field and the
        // header row keep their previous values.
        DataProvider.INSTANCE.getHttp()
                .getMyBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBalanceLoaded, error -> {

                });
    }

    private void onBalanceLoaded(ApiResponse2<BalanceInfo> response) throws Exception {
        // Only code 200 with data updates the stored balance and the header. Any other code shows
        // the server's message as a toast.
        if(response.code == 200) {
            BalanceInfo data = response.data;
            if(data != null) {
                balance = data.availableMoney;
                if(adapter != null)adapter.setHeadBalance(data.availableMoney);
            }
        } else {
            ToastUtils.showToast(response.msg);
        }
    }

    @SuppressLint("CheckResult")
    public void loadHistory(final boolean loadMore) {
        // Once a short page has been seen, load-more ends the footer's loading state without
        // sending a request.
        if(loadMore && !hasMore) {
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }
        if(loadMore) {
            pageIndex++;
        } else {
            // A refresh restarts at page 1 and re-enables load-more, because the new list may
            // again have more pages.
            pageIndex = 1;
            hasMore = true;
        }
        showProgressDialog();
        // resultData() passes fundList to onHistoryLoaded. Request errors reach HttpErrorConsumer,
        // which closes the progress dialog and shows the error text as a toast.
        DataProvider.INSTANCE.getHttp()
                .getMyFundList2(new FundListParam(1,pageIndex+""))
                .compose(RxHelper.resultData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fundList -> onHistoryLoaded(loadMore, fundList), new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull String error) {
                        dismissProgressDialog();
                        ToastHelper.Companion.show(error);
                    }
                });
    }

    private void onHistoryLoaded(boolean loadMore, FundList fundList) throws Exception {
        dismissProgressDialog();
        loadMoreContainer.loadMoreFinish(false, false);
        // 不足一页说明没有更多数据
        if(fundList == null || fundList.fund == null || fundList.fund.size() < 20) {
            hasMore = false;
        }
        // Reports to the footer whether another page may exist, using hasMore after the page-size
        // check above.
        loadMoreContainer.loadMoreFinish(false, hasMore);

        // A refresh replaces every row with page 1, and a load-more appends the new page only when
        // the server sent a list.
        if(!loadMore) {
            adapter.replaceItems(fundList.fund);
        } else {
            List<FundList.FundItem> flist = fundList.fund;
            if(flist != null)
                adapter.addItems(fundList.fund);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so returning from withdraw, recharge or a detail page
        // shows page 1 and a fresh balance.
        loadHistory(false);
        loadBalance();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh indicator closes 1800 ms after the pull begins, whether or not the requests
        // below have finished.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.refreshComplete();
            }
        }, 1800);
        loadHistory(false);
        loadBalance();
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The list view is checked instead of the content argument, so a pull starts a refresh
        // only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(LoadMoreContainer container) {
        loadHistory(true);
    }
}
