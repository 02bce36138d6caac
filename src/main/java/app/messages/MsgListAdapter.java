/*
 * Binds MessageItem rows from the inherited items list to MsgListItemView rows and handles taps on
 * them. A tap first checks the item's link for an experts page, then switches on the item's own
 * type code, and in every case then fetches the message detail on an IO thread. On success the row
 * is set read, the list redrawn and a ChatRefreshEvent posted, and openMessage may also open a
 * page chosen by the response's type code.
 */
package app.messages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.welreno.im.ui.view.MsgListItemView;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.util.StringUtils;

import java.util.Map;

import app.doctor2.CommentItem;

import app.feedback.ToastHelper;

import app.model.MessageItem;

import org.jetbrains.annotations.NotNull;

import app.adapter.BaseListAdapter;

import app.lifecycle2.LifecycleProvider;

import app.net.common.RxHelper;
import app.net.common.HttpErrorConsumer;

import app.account.AccountFacade;
import app.config.AppUrls;
import app.im.MsgRepository;
import app.im.MsgRepositoryImpl;
import app.model2.ChatRefreshEvent;
import app.request.MessageRequest;

/**
 * 消息list的adapter
 */

public class MsgListAdapter extends BaseListAdapter<MessageItem> {
    /**
     * Used both to build row views and as the launch context for every page opened.
     */
    private Activity activity;
    /**
     * Set only by the three-argument constructor; onItemClick calls it on every tap.
     */
    private MsgRepository repository;
    private LifecycleProvider listener;
    /**
     * Passed to each new MsgListItemView; the one-argument constructor leaves it at 0.
     */
    private int viewType = 0;
    public MsgListAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns true only after launching a page, which needs jump_type "url" and url_page "experts"
     * in the parsed link; any other link returns false and opens nothing.
     */
    private boolean tryOpenLink(String link) {
        Map<String, String> params = StringUtils.buildJumpParams(link);
        if ("url".equals(params.get("jump_type"))) {
            String url = params.get("url");
            String url_page = params.get("url_page");
            if ("experts".equals(url_page)) {
                NewH5Activity.launch(activity, new H5Params(url, null));
                return true;
            }
        }
        return false;
    }

    public MsgListAdapter(Activity activity, int type, LifecycleProvider provider){
        this.activity = activity;
        this.viewType = type;
        this.listener = provider;
        repository = MsgRepositoryImpl.Companion.getInstance();
    }

    /**
     * Recycled views are reused with only their data replaced; the click listener is set again on
     * each call so it captures the current position, not the one the view was first bound to.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MsgListItemView(activity,viewType);
        }
        ((MsgListItemView)convertView).setData(items.get(position));
        convertView.setOnClickListener(view -> onItemClick(position, view));
        return convertView;
    }

    /**
     * Opens at most one page itself and picks which callback runs after the detail request.
     * Example: type 1400 with a non-experts link opens the feedback screen, leaves on_item_click
     * false and so only marks the row read; type 600 opens the web page with share data, sets it
     * true, so openMessage runs too.
     */
    private void onItemClick(int position, View view) {
        boolean open_link = tryOpenLink(items.get(position).link);
        //是否需要打开消息详情
        boolean on_item_click = false;
        if (!open_link) {
            switch (items.get(position).type) {
                // These types open nothing locally and take the mark-read-only path.
                case 1108:
                case 1109:
                case 1110:
                case 1111:
                case 1112:
                case 1113:
                    break;
                case 1400:
                    ARouter.getInstance().build("/mine/MyFeedBackActivity")
                            .withString("intent_id", items.get(position).relation_id)
                            .navigation();
                    break;
                case 600:
                case 1116:
                    H5Params params = new H5Params(items.get(position).link, null);
                    params.setShareData(items.get(position).share);
                    NewH5Activity.launch(activity, params);
                    on_item_click = true;
                    break;
                // Any other type opens nothing here but sets the flag so openMessage routes by the
                // response's type.
                default:
                    on_item_click = true;
                    break;
            }
        }

        // True when a link page was opened or the type needs no response to handle; then the
        // detail request only serves to mark the row read.
        if(!on_item_click || open_link) {
            repository.getMsgDetail2(new MessageRequest(items.get(position).id))
                    .subscribeOn(Schedulers.io())
                    .compose(RxHelper.resultData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commentItem -> onMarkedRead(position, commentItem), new HttpErrorConsumer() {
                        @Override
                        public void accept(@NotNull String errMsg) {
                            ToastHelper.Companion.showTextToast(errMsg);
                        }
                    });
        } else {
            // Routing path: navigation waits for the response so it can use the server's type and
            // relation_id1.
            repository.getMsgDetail2(new MessageRequest(items.get(position).id))
                    .subscribeOn(Schedulers.io())
                    .compose(RxHelper.resultData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commentItem -> openMessage(position, commentItem),new HttpErrorConsumer() {
                        @Override
                        public void accept(@NotNull String errMsg) {
                            ((BaseActivity)activity).dismissProgressDialog();
                            ToastHelper.Companion.showTextToast(errMsg);
                        }
                    });
        }
    }

    /**
     * Runs on the main thread only after a successful detail request, so a failed request leaves
     * the row unread.
     */
    private void onMarkedRead(int position, CommentItem commentItem) throws Exception {
        // 2 is the value this adapter writes for read, as in openMessage and markAllRead.
        items.get(position).is_read = 2;
        this.notifyDataSetChanged();
        //更新消息tab
        EventBus.getDefault().post(new ChatRefreshEvent());
    }

    /**
     * 打开消息带读已读和网络请求
     * @param position 列表position
     * @param item 网络请求返回的消息
     */
    private void openMessage(int position, CommentItem item) throws Exception {
        //设置已读
        items.get(position).is_read = 2;
        // The row is marked read before routing, so a response type matching no case below still
        // leaves it read with no page opened.
        this.notifyDataSetChanged();
        //更新消息tab
        EventBus.getDefault().post(new ChatRefreshEvent());
        //根据响应来跳转
        switch (item.type) {
            //订单
            case 1:
            case 2:
            case 501:
            case 502:
            case 506:
                // The page is the reserve host with relation_id1 appended directly, with no
                // separator added.
                H5Params params = new H5Params(AccountFacade.INSTANCE.getReserveHost() + item.relation_id1, null);
                NewH5Activity.launch(activity, params);
                break;
            //我的聊天
            case 504:
            case 505:
                NewH5Activity.launch(activity, new H5Params(AppUrls.Companion.getMyChatUrl(), null));
                break;
            case 1003:
                AccountFacade.INSTANCE.myRedPockIntent(activity);
                break;
            case 507:
            case 508:
            case 509: {
                H5Params params1 = new H5Params(AppUrls.Companion.getCommentUrl() + item.relation_id1, null);
                NewH5Activity.launch(activity, params1);
                break;
            }
            case 521:
            case 522:
            case 523:
            case 524:
            case 525:
            case 526:
            case 527:
            case 528:
            case 540: {
                // An empty relation_id1 appends nothing, so the page is the bare order detail URL.
                H5Params params1 = new H5Params(AppUrls.Companion.getOrderDetailUrl() + (item.relation_id1.isEmpty() ? "" : item.relation_id1), null);
                NewH5Activity.launch(activity, params1);
                break;
            }
            case 510: {
                H5Params params1 = new H5Params(AppUrls.Companion.getConsultTrialUrl() + item.relation_id1, null);
                NewH5Activity.launch(activity, params1);
                break;
            }
        }
    }

    /**
     * 全部消息已读
     */
    public void markAllRead(){
        // Changes local state only: no request is made and no ChatRefreshEvent is posted here.
        for (MessageItem item : items) {
            item.is_read = 2;
        }
        this.notifyDataSetChanged();
    }
}
