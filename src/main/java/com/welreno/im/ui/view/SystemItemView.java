/*
 * Shows one system-message card built from a SystemMessageItem, whose first entry fills the
 * banner, the content and the card's click target. With more than one entry, a lazily created
 * RecyclerView adapter lists every entry but hides row 0, which is already on top. With a single
 * entry, the title row and the detail view are shown instead. Clicks on the card or on a list row
 * go through openLink into handleLink, which opens web URLs in an H5 page or routes a few
 * app-scheme URIs.
 */
package com.welreno.im.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import imageloader.ImageLoader;

import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.obtenia.ydlcommon.adapter.BaseRecyclerAdapter;
import com.obtenia.ydlcommon.bean.ShareData;
import com.obtenia.ydlcommon.view.BaseViewHolder;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.welreno.im.R;

import app.account.AccountFacade;
import app.model.SystemMessageItem;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import app.util.Logger;
import toast.ToastUtils;

/**
 * 系统消息
 */
public class SystemItemView extends LinearLayout {

    public ImageView bannerView;
    public TextView contentView;
    public TextView timeView;
    public RelativeLayout bodyLayout;
    public RecyclerView recyclerView;
    public Context context;
    /**
     * Shown only for single-entry messages; it swaps visibility with the list and the content view
     * in setData.
     */
    private JumpTextView detailView;
    /**
     * Stays null until a single-entry message is bound, because it is looked up only in that
     * branch of setData.
     */
    private LinearLayout titleLayout;
    /**
     * Created on the first multi-entry bind and reused afterwards, so later binds only replace its
     * data.
     */
    private BaseRecyclerAdapter<SystemMessageItem.Entry> adapter;

    public SystemItemView(Context context) {
        super(context);
        this.context = context;
        LinearLayout.inflate(context, R.layout.im_ui_system_msg_item, this);

        bannerView = findViewById(R.id.banner);
        contentView = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recycler_list);
        timeView = findViewById(R.id.time);
        bodyLayout = findViewById(R.id.rela_body);
        detailView = findViewById(R.id.jump_detail);


    }

    /**
     * Static entry point that the click listeners in this file call so that routing always runs
     * through handleLink on the given view.
     */
    public static void openLink(SystemItemView view, String url, ShareData share) {
        view.handleLink(url, share);
    }

    private void initAdapter(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Starts from an empty list; the data arrives through replaceAll in setData.
        adapter = new BaseRecyclerAdapter<SystemMessageItem.Entry>(context, new ArrayList<SystemMessageItem.Entry>(), R.layout.im_ui_system_msg_item_list) {
            @Override
            public void convert(final Context context, BaseViewHolder holder, final SystemMessageItem.Entry item, int position) {
                // 第一条已在顶部展示
                if (position == 0) {
                    // Row 0 is hidden rather than removed, so adapter positions still match the
                    // indexes in message.getItems().
                    holder.setVisible(R.id.lin_body, false);
                    return;
                }
                holder.setVisible(R.id.lin_body, true);
                try {
                    holder.setText(R.id.text_content, item.getContent()) ;

                    ImageView imageView = (ImageView) holder.getView(R.id.img) ;
                    ImageLoader.with(context).load(item.getImage_url()).into(imageView);

                    holder.setOnClickListener(R.id.lin_body,new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A row with no share data shows a toast and opens nothing, even when
                            // it has a link. The top card checks only that the entry exists.
                            if (item.getShare() == null) {
                                ToastUtils.toast("分线数据为空") ;
                                return;
                            }

                            openLink(SystemItemView.this, item.getLink(), item.getShare()) ;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace(); 
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * An empty or null URL does nothing. Anything starting with "http", which includes "https",
     * opens in NewH5Activity. Other strings are parsed as URIs and acted on only for the ydl and
     * ydl-user schemes.
     */
    private void handleLink(String url, ShareData share) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            H5Params h5Params = new H5Params(url, null) ;

            // Share data is attached only when it carries a non-empty share URL; otherwise the
            // page opens with no share data.
            if (share != null && !TextUtils.isEmpty(share.getShare_url())) {
                h5Params.setShareData(share);
            }
            NewH5Activity.launch(context, h5Params);
        } else {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && (uri.getScheme().equals("ydl") || uri.getScheme().equals("ydl-user"))) {
                String orderId = uri.getQueryParameter("id");
                String host = null;
                // An app-scheme URI without a host cannot be routed, so handling stops here.
                if(!TextUtils.isEmpty(uri.getHost())){
                    host = uri.getHost();
                }else {
                    return;
                }
                switch (host) {
                    case "confide":
                        if ("/home".equals(uri.getPath())) {
                            AccountFacade.INSTANCE.getConfideService().openConfideHome(context);
                            return ;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reads getItems().get(0) directly, so a null or empty item list throws. The catch below then
     * logs the stack trace, and the views keep whatever an earlier bind left in them.
     */
    public void setData(final SystemMessageItem message) {
        try {
            // Without an image URL the banner is cleared, so a recycled view does not keep the
            // previous message's picture.
            if (!TextUtils.isEmpty(message.getItems().get(0).getImage_url())){
                ImageLoader.with(this.getContext()).load(message.getItems().get(0).getImage_url())
                        .transform(new RoundedCornersTransformation(10,0, RoundedCornersTransformation.CornerType.TOP))
                        .into(bannerView);
            } else {
                bannerView.setImageDrawable(null);
            }
            contentView.setText(message.getItems().get(0).getContent());
            timeView.setText(message.getPost_time());

            // The listener captures this message, so every bind replaces the earlier listener and
            // the click always follows the current first entry.
            bodyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<SystemMessageItem.Entry> entries = message.getItems();
                    if (entries == null || entries.isEmpty()) {
                        ToastUtils.toast("分享数据为空") ;
                        return;
                    }
                    SystemMessageItem.Entry entry = entries.get(0);
                    if (entry == null) {
                        ToastUtils.toast("分享数据为空") ;
                        return;
                    }
                    String url = entry.getLink() ;
                    ShareData share = entry.getShare();

                    openLink(SystemItemView.this, url, share) ;

                }
            });

            // For example, three entries show the first on top and the list displays rows 1 and 2,
            // with row 0 hidden.
            if (message.getItems().size() > 1) {
                recyclerView.setVisibility(VISIBLE);
                contentView.setVisibility(VISIBLE);
                detailView.setVisibility(GONE);
                if (adapter == null) {
                    initAdapter(recyclerView);
                }
                adapter.replaceAll(message.getItems());
                // INVISIBLE keeps the title row's space while hiding it. The title row was found
                // by an earlier single-entry bind of this same view.
                if (titleLayout != null) {
                    titleLayout.setVisibility(INVISIBLE);
                }
            } else {
                recyclerView.setVisibility(GONE);
                contentView.setVisibility(GONE);
                detailView.setVisibility(VISIBLE);
                Logger.log("inflate title");
                // Looked up again on every single-entry bind and kept in the field, so a later
                // multi-entry bind can hide it.
                titleLayout = findViewById(R.id.ll_title);
                titleLayout.setVisibility(VISIBLE);
                TextView textView = findViewById(R.id.tv_title);
                textView.setText(message.getItems().get(0).getContent());

            }

        } catch (Exception e) {
            e.printStackTrace(); 
        }


    }
}
