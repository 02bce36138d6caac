// Stand-in for the Umeng share SDK (com.umeng.socialize, share-core), which the registry does not serve.
// It shares nothing: there is no WeChat or QQ app here to share to. share() reports to the listener, on the
// main thread and after the call returns (as the SDK does), onStart and then onError with a message in the
// SDK's form ("... 错误信息：<reason> ..."), the result of sharing to a platform whose app is not installed.
// open() shows no share board, so no platform is picked: the listener hears onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    /** The reason reported for every share: no client app of the platform is installed. */
    static final String NOT_INSTALLED = "错误信息：没有安装应用 (share stand-in: no client app to share to)";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shares to the set platform: reports onStart, then onError (no client app). Without a platform nothing happens. */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener l = listener;
        // A missing callback also ends the call here, while the SDK shares without one.
        if (target == null || l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(target);
                l.onError(target, new Throwable(NOT_INSTALLED));
            }
        });
    }

    /** Opens the share board; there is none, so the board counts as dismissed: onCancel for its first platform. */
    public void open(ShareBoardConfig config) {
        final UMShareListener l = listener;
        if (l == null || displayList.length == 0) {
            return;
        }
        final SHARE_MEDIA first = displayList[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(first);
            }
        });
    }
}
