/*
 * Shows an H5 page in a com.tencent.smtt WebView under a TitleBar, with pull-to-refresh, a loading
 * and error view, and a 15-second load timeout. The static launchers put an H5Params, and
 * optionally a start type, right-hand text or TellData, into the intent. initDataAndEvent parses
 * these, rewrites the URL, registers for EventBus, builds the JavaScript handler and then calls
 * init, which configures the view, installs the clients and loads the first URL. Every navigation
 * passes through handleSpecialUrl, processUrl and loadUrl, and each finished page rewires the back
 * and close controls through handleBack. The flags errorOccurred, needsRefresh and exitDialogShown
 * connect page callbacks, refresh, login events and the exit dialog.
 */
package com.obtenia.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.config5.StatusBarConfig;
import ui.dialog.CommonDialog2;
import event.LoginEvent;
import event.UserUpdateEvent;
import app.link.ActionLink.ActionCommand.ActionParams;
import app.link.ItemClickActions;
import app.link.LinkRouter;
import app.link.LoginSuccessEvent;
import link.RightTextClickListener;
import app.link.ServiceLocator;
import app.log.RemoteLogger;
import app.net.PopupHelper;
import app.net.ProxyChecker;
import app.net.UrlSigner;
import app.router2.Router;
import app.util.ScreenUtils;
import toast.ToastUtils;
import app.util.ActivityHelper;
import app.util.ActivityStack;
import app.util.EventTracker;
import app.util.Logger;
import app.util.NetSpeedMonitor;
import util.UrlQueryUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.obtenia.ydlcommon.base.BaseApp;
import com.obtenia.ydlcommon.ui.LogoLoadingView;
import com.obtenia.ydlcommon.view.TitleBar;
import com.obtenia.ydlcommon.view.dialog.YDLShareDialog;
import com.welreno.dynamic.api.IDynamicService;
import com.welreno.user.api.service.IAppService;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/*
*
* 带下拉刷新和toolbar的webview
*
* */
@Route(path = "/new_h5/h5") public class NewH5Activity extends BaseActivity implements PtrHandler {
    /**
     * Read from the "startType" extra in initDataAndEvent. A value of 1 keeps the back image
     * hidden and makes the right text close the page. Any other value makes each finished page set
     * the back image visible with setImageVis(1).
     */
    private int startType = 0;
    /**
     * Right-hand title bar label. With startType 1 it finishes the page. Otherwise it is shown
     * only when rightTextCallback is also set.
     */
    private String rightText = "";
    public static final String EXTRA_H5_PARAMS = "h5Params";
    /**
     * Holds a JSON string. When present, parseIntentParams replaces the serialized H5Params with
     * one built from its "url" field.
     */
    public static final String EXTRA_ROUTER_PARAM = "routerParam";
    /**
     * Set by either client's onReceivedError. While it is true, onPageFinished leaves the loading
     * view up so the error state stays visible. refreshPage clears it and goes back instead of
     * reloading.
     */
    private boolean errorOccurred;

    public TitleBar titleBar;

    public View topView;
    public View titleCoverView;//显示弹框时相关的view
    public ProgressWebView webView;

    public ImageView backgroundImage;//背景图

    public PtrFrameLayout refreshLayout;

    /**
     * shareUrl, shareTitle, shareDesc and shareCover are filled from the launch share data in
     * init, or later from the page's ActionParams. showShareDialog reads them.
     */
    public String shareUrl;
    public String pageUrl;
    public String shareTitle;
    public String shareDesc;
    private String shareCover;
    /**
     * Assigned by showPopup and not read elsewhere in this class.
     */
    public PopupWindow popupWindow;
    /**
     * Shown when the page title equals the order-list title. onResume refreshes it again.
     */
    public SafeTipView safeTipView;
    /**
     * Pending single-file callback from the older openFileChooser overloads. onActivityResult
     * delivers the chosen Uri, or null, and then clears it.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-file callback from onShowFileChooser, answered and cleared by
     * handleFileChooserResult.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * Request code shared by every file chooser path. onActivityResult routes the result to the
     * pending callback by this value.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x2710;
    public static final int REQUEST_CODE_WEB = 0x6e;
    /**
     * When non-empty, onEvent(LoginEvent) merges the user's uid into it and makes it the H5 URL. A
     * result code of 33 with RESULT_OK opens it in a new instance of this activity.
     */
    public String uidUrl;

    /**
     * Assigned only in parseIntentParams. initDataAndEvent finishes the activity when it is still
     * null, so the page setup that follows can rely on it.
     */
    private H5Params h5Params;


    /**
     * Hops to the UI thread before calling setBottomColor, so callers on any thread can use it.
     */
    public void setBottomColorSafely(final String color) {
        runOnUiThread(() -> {
            setBottomColor(color);
        });
    }

    /**
     * Does nothing for a null context. Because it requires an Activity, no NEW_TASK flag is
     * needed. initDataAndEvent reads "startType" and "rightText" back out of the intent.
     */
    public static void startActivityWithType(Activity context, H5Params params, int type, String rightText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewH5Activity.class);
        intent.putExtra("startType", type);
        intent.putExtra("rightText", rightText);
        intent.putExtra(EXTRA_H5_PARAMS, params);
        context.startActivity(intent);
    }

    /**
     * Starting an activity from a non-Activity context (for example an Application) needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void launch(Context context, H5Params params) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewH5Activity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_H5_PARAMS, params);
        context.startActivity(intent);
    }

    /**
     * Stores the TellData under "tell_data". initDataAndEvent passes it to the JavaScript handler
     * factory and falls back to a fresh TellData when it is absent.
     */
    public static void launchWithTellData(Context context, H5Params params, TellData data) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewH5Activity.class);
        intent.putExtra(EXTRA_H5_PARAMS, params);
        intent.putExtra("tell_data", data);
        context.startActivity(intent);
    }

    /**
     * Static, so one callback is shared by every instance and the most recent launchWithRightText
     * call wins. It is used only when startType is not 1 and rightText is non-empty.
     */
    private static RightTextClickListener rightTextCallback;

    /**
     * 点击栏目上右侧文字，触发方法回调
     */
    public static void launchWithRightText(Context context, H5Params params, String rightText, RightTextClickListener callback) {
        if (context == null) {
            return;
        }
        // Stored before startActivity so the callback is already in place when the new instance
        // wires its right text in initDataAndEvent.
        rightTextCallback = callback;
        Intent intent = new Intent(context, NewH5Activity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("rightText", rightText);
        intent.putExtra(EXTRA_H5_PARAMS, params);
        context.startActivity(intent);
    }

    /**
     * The result comes back to the caller's onActivityResult under requestCode. The page itself is
     * set up exactly as in launch.
     */
    public static void startForResult(Activity context, H5Params h5Params, int requestCode) {
        if (context == null) {
            return;
        }
        ServiceLocator.Companion.getUserService().isLogin();
        Intent intent = new Intent(context, NewH5Activity.class);
        intent.putExtra(EXTRA_H5_PARAMS, h5Params);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * Same as startActivityWithType, but the caller's onActivityResult receives the result under
     * requestCode.
     */
    public static void startForResultWithType(Activity context, H5Params h5Params, int requestCode, int type, String rightText) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewH5Activity.class);
        intent.putExtra(EXTRA_H5_PARAMS, h5Params);
        intent.putExtra("startType", type);
        intent.putExtra("rightText", rightText);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Precondition: initView has bound the views, h5Params is non-null and javascriptHandler is
     * assigned, because the JS interface and URL signing use it. The method configures settings,
     * installs the clients, records timing, starts the first load and builds the refresh header,
     * in that order.
     */
    @SuppressLint({"WrongConstant", "AddJavascriptInterface", "SetJavaScriptEnabled"}) public void init() {
        // Optional "purl" extra. Share actions may overwrite it later, and showShareDialog prefers
        // it over shareUrl when choosing the URL to publish.
        pageUrl = getIntent().getStringExtra("purl");

        titleBar.setRightImageVisibility(View.GONE);

        // Share fields are taken only when share_url is non-null, so a share object without a URL
        // leaves all four fields unset.
        if (h5Params.getShareData() != null && h5Params.getShareData().getShare_url() != null) {
            shareUrl = h5Params.getShareData().getShare_url();
            shareTitle = h5Params.getShareData().getTitle();
            shareDesc = h5Params.getShareData().getDesc();
            shareCover = h5Params.getShareData().getCover();
            logSuccess();
        }

        // An explicit title is shown unless the page asks to show its own URL title.
        // onReceivedTitle also gives the H5Params title priority.
        if (!TextUtils.isEmpty(h5Params.getTitle()) && !h5Params.getShowUrlTitle()) {
            titleBar.setTitle(h5Params.getTitle());
        }
        titleBar.setImage(getResources().getDrawable(R.drawable.web_common_back));

        // JavaScript must be enabled for the javascriptHandler interface registered below to be
        // reachable from the page.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("GBK");
        //开启 DOM storage 功能
        settings.setDomStorageEnabled(true);

        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccessFromFileURLs(true);
        //开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);

        //特定链接特殊处理
        if (h5Params.getUrl().contains("l.webportal.example") || h5Params.getUrl().contains("l.webapp.example")) {
            // The host check is a plain substring test on the whole URL, so a match in a query
            // string also switches the page to a wide viewport with overview mode.
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setLoadWithOverviewMode(true);
        }


        //5.0以上允许http与https混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(0);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Initial back-image action, replaced after the first finished page. Splash pages always
        // go to the main screen. Other pages do so only when they are the only activity in
        // ActivityStack, so closing them does not leave an empty task.
        titleBar.setImageListener(v -> {
            if (h5Params.isSplash()) {
                ServiceLocator.Companion.exitToMain(this);
                finish();
            } else {
                if (ActivityStack.Companion.getInstance().getActivityList().size() == 1) {
                    ServiceLocator.Companion.exitToMain(this);
                }
                finish();
            }

        });

        // With startType 1 the image stays hidden; initDataAndEvent also sets it to 0 after init
        // returns.
        if (startType != 1) {
            titleBar.setImageVis(1);
        }

        // Exposed to page scripts under the name "javascriptHandler". It is the same object whose
        // tag is used to sign URLs in processUrl and loadUrl.
        webView.addJavascriptInterface(javascriptHandler, "javascriptHandler");

        webView.setWebChromeClient(new WebChromeClient() {
            // All chooser entry points funnel into openFileChooser2 under one request code. The
            // single-Uri overloads store uploadCallback and onShowFileChooser stores
            // uploadCallbackArray, which is how onActivityResult tells them apart.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadCallback = uploadMsg;
                openFileChooser2();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadCallback = uploadMsg;
                openFileChooser2();
            }

            @Override public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            // The bar is hidden at 100 and otherwise shown and set to the value. For example, 40
            // makes it visible at 40, and a later 100 hides it until the next load reports less
            // than 100.
            @Override public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress == 100) {
                    NewH5Activity.this.webView.getProgressbar().setVisibility(View.GONE);
                } else {
                    if (NewH5Activity.this.webView.getProgressbar().getVisibility() == View.GONE) {
                        NewH5Activity.this.webView.getProgressbar().setVisibility(View.VISIBLE);
                    }
                    NewH5Activity.this.webView.getProgressbar().setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override public void onReceivedTitle(WebView webView, String s) {
                // The H5Params title wins over the document title, but the WebView always gets the
                // raw title through setTitle.
                super.onReceivedTitle(webView, s);
                Logger.info("H5页面title:" + s);
                if (TextUtils.isEmpty(h5Params.getTitle())) {
                    titleBar.setTitle(s);
                } else {
                    titleBar.setTitle(h5Params.getTitle());
                }
                NewH5Activity.this.webView.setTitle(s);
                if ("我的订单".equals(s)) {
                    safeTipView.setVisibility(View.VISIBLE);
                    safeTipView.refreshVisibility();
                    safeTipView.setLocation("orderList");
                }
                // These are plain substring checks, so any title containing the digits 404 or 500,
                // or the word Error, is reported through RemoteLogger together with the current
                // URL.
                if (s.contains("404") || s.contains("500") || s.contains("Error")) {
                    RemoteLogger.Companion.getInstance().logWithUserInfo("Web", "页面错误 : url:" + webView.getUrl() + "title:" + s);
                }
            }

            @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                       WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true claims the request. The callback is always answered later by
                // handleFileChooserResult, with null on cancel, so the page can open the chooser
                // again.
                uploadCallbackArray = filePathCallback;
                openFileChooser2();
                return true;
            }

            @Override public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                openFileChooser2();
            }
        });


        // Two clients are chosen by getShowUrlTitle. They share the error, SSL and navigation
        // logic and differ only in how onPageFinished rewires the title bar's back and close
        // controls.
        if (h5Params.getShowUrlTitle()) {
            webView.setWebViewClient(new WebViewClient() {

                @Override public void onPageFinished(WebView webView, String s) {
                    // pageLoaded is never reset, so only the first finished page records
                    // loadDuration. For example, loadStartTime 1000 and a finish at 2500 give 1500
                    // ms.
                    if (!pageLoaded) {
                        pageLoaded = true;
                        loadDuration = System.currentTimeMillis() - loadStartTime;
                        Logger.info("initDuration:" + initDuration + "," + "loadDuration:" + loadDuration);
                    }
                    //处理登录重定向的刷新问题
                    if (needsRefresh) {
                        // Clearing history after the reload triggered by a login makes the
                        // reloaded page the first entry, so canGoBack is false in handleBack and
                        // the back press does not return to the login redirect.
                        NewH5Activity.this.webView.clearHistory();
                        needsRefresh = false;
                    }
                    // The "top" mode only rewires the title bar buttons and never navigates.
                    handleBack("top");
                    if (!errorOccurred)
                        loadingView.setVisibility(View.GONE);
                    // Every finished page cancels the 15-second timeout, including the blank page
                    // loaded after an error.
                    cancelTimeout();
                }

                @Override public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                }

                // Replaces the engine's own error page with a near-empty HTML document, hides the
                // WebView container and shows loading state 2 with a network message.
                // errorOccurred makes the next pull-to-refresh go back instead of reloading.
                @Override public void onReceivedError(WebView webView, int i, String s, final String s1) {
                    super.onReceivedError(webView, i, s, s1);
                    RemoteLogger.Companion.getInstance().logWithUserInfo("Web", "onReceivedError----" + " errorCode: " + i + "----failingUrl:" + s1);

                    errorOccurred = true;
                    titleBar.setTitle("加载中");
                    //H5加载错误处理
                    if (NewH5Activity.this.webView != null) {
                        NewH5Activity.this.webView.loadDataWithBaseURL(null, "<!doctype html>\n" +
                                "<html>\n" +
                                "<head>\n" +
                                "<meta charset=\"utf-8\">\n" +
                                "<title></title>\n" +
                                "</head>\n" +
                                "\n" +
                                "<body>\n" +
                                "\t<p></p>\n" +
                                "</body>\n" +
                                "<ml>", "text/html", "utf-8", null);
                    }

                    webViewContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showState(2, "哎呦，网络开小差了");
                }

                @Override public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                                         SslError sslError) {
                    // Defers the decision to showSslDialog, which answers the handler with proceed
                    // or cancel from each of its buttons and from cancelling the dialog.
                    showSslDialog(sslErrorHandler);
                }


                // Always returns true, so the engine never follows a link on its own. A non-null
                // answer from handleSpecialUrl is final. ".apk" links go to an external viewer,
                // links starting with "http" (which includes https) reload here through
                // processUrl, and other schemes go to Router, loading here only when Router
                // declines them.
                @Override public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    Boolean shouldOverride = handleSpecialUrl(webView, s);
                    if (shouldOverride != null) return shouldOverride;

                    if (!TextUtils.isEmpty(s) && s.endsWith(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(s);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(s) && s.startsWith("http")) {
                        loadUrl(processUrl(s));
                    } else {
                        boolean isRouter = Router.Companion.router(s);
                        if (!isRouter) {
                            loadUrl(processUrl(s));
                        }
                    }
                    return true;
                }
            });

        } else {


            webView.setWebViewClient(new WebViewClient() {
                // Leaves the page. When this is the only activity in ActivityStack, it goes to the
                // main screen first.
                private void finishPage(View view) {
                    if (h5Params.getShowUrlTitle()) {
                        ServiceLocator.Companion.exitToMain(NewH5Activity.this);
                        finish();
                    } else {
                        if (ActivityStack.Companion.getInstance().getActivityList().size() == 1) {
                            ServiceLocator.Companion.exitToMain(NewH5Activity.this);
                        }
                        finish();
                    }
                }

                @Override public void onPageFinished(WebView view, String s) {
                    if (!pageLoaded) {
                        pageLoaded = true;
                        loadDuration = System.currentTimeMillis() - loadStartTime;
                        Logger.info("initDuration:" + initDuration + "," + "loadDuration:" + loadDuration);
                    }
                    //处理登录重定向的刷新问题
                    if (needsRefresh) {
                        webView.clearHistory();
                        needsRefresh = false;
                    }
                    // With history, the back image steps back through web history and the left
                    // text shows the close label. Without history, the image closes the page
                    // through finishPage.
                    if (webView.canGoBack()) {
                        updateTitle(webView.getTitle());
                        titleBar.setmLeftText("关闭");

                        titleBar.setImageListener(view1 -> goBackOrFinish(view1));
                        if (startType != 1) {
                            titleBar.setImageVis(1);
                        }
                    } else {
                        titleBar.setImage(getResources().getDrawable(R.drawable.web_common_back));
                        titleBar.setmLeftText("");
                        titleBar.setImageListener(view1 -> finishPage(view1));
                        if (startType != 1) {
                            titleBar.setImageVis(1);
                        }
                    }
                    if (!errorOccurred)
                        loadingView.setVisibility(View.GONE);
                    cancelTimeout();
                }

                @Override public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                }

                // Checks canGoBack again at click time, since the history may have changed since
                // the listener was installed.
                private void goBackOrFinish(View view) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }

                // Same handling as the other client: remote log, blank placeholder page, hidden
                // container and loading state 2. errorOccurred is set so refresh goes back.
                @Override public void onReceivedError(WebView webView, int i, String s, final String s1) {
                    super.onReceivedError(webView, i, s, s1);
                    RemoteLogger.Companion.getInstance().logWithUserInfo("Web", "onReceivedError----" + " errorCode: " +  i + "----failingUrl:" + s1);
                    titleBar.setTitle("加载中");
                    errorOccurred = true;
                    //H5加载错误处理
                    if (NewH5Activity.this.webView != null) {
                        NewH5Activity.this.webView.loadDataWithBaseURL(null, "<!doctype html>\n" +
                                "<html>\n" +
                                "<head>\n" +
                                "<meta charset=\"utf-8\">\n" +
                                "<title></title>\n" +
                                "</head>\n" +
                                "\n" +
                                "<body>\n" +
                                "\t<p></p>\n" +
                                "</body>\n" +
                                "<ml>", "text/html", "utf-8", null);
                    }

                    webViewContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showState(2, "哎呦，网络开小差了");
                }

                @Override public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                                         SslError sslError) {
                    // The SSL decision is left to the user through the shared dialog.
                    showSslDialog(sslErrorHandler);
                }

                @Override public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // Same routing as the other client: special schemes first, then apk, http and
                    // router links. The method always claims the navigation.
                    Boolean shouldOverride = handleSpecialUrl(webView, s);
                    if (shouldOverride != null) return shouldOverride;

                    if (!TextUtils.isEmpty(s) && s.endsWith(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(s);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(s) && s.startsWith("http")) {
                        loadUrl(processUrl(s));
                    } else {
                        boolean isRouter = Router.Companion.router(s);
                        if (!isRouter) {
                            loadUrl(processUrl(s));
                        }

                    }
                    return true;

                }
            });

        }
        // Every download is passed to onDownloadStart, which decides whether anything opens.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            onDownloadStart(url, userAgent, contentDisposition, mimetype,
                    contentLength);
        });
        // Time from the start of onCreate to this point. For example, createTime 10 000 and now 10
        // 120 give 120 ms, logged with loadDuration once the first page finishes.
        this.initDuration = System.currentTimeMillis() - createTime;
        statTracker = new NetSpeedMonitor(this);
        statTracker.markSnapshot();
        // Set immediately before the first load, so loadDuration covers only the page load and not
        // view setup.
        loadStartTime = System.currentTimeMillis();
        loadUrl(h5Params.getUrl());
        Logger.debug(h5Params.getUrl());
        // The refresh header is built after loading starts, so the pull gesture works once init
        // returns.
        initRefreshHeader();
    }

    private long loadStartTime;//开始加载的时间

    private long createTime;//Activity创建的时间

    private long initDuration;//初始化耗时

    private long loadDuration;//h5加载耗时

    private NetSpeedMonitor statTracker;

    /**
     * Guards the one-time timing log in onPageFinished. Reloads never reset it.
     */
    private boolean pageLoaded;//页面加载完成

    private LogoLoadingView loadingView;//加载动画

    private LinearLayout webViewContainer;//webview容器

    @Override public void onCreate(@Nullable Bundle bundle) {
        // Captured before super.onCreate, so initDuration includes all the work the base class
        // does during creation.
        createTime = System.currentTimeMillis();
        super.onCreate(bundle);
        // Applies this page's enter and exit transition.
        overridePendingTransition(R.anim.platform_activity_anim_in, R.anim.platform_activity_anim_out);
    }

    /**
     * Binds the views that init relies on. h5Params may still be null here, which is why the
     * controlBack check tests for it.
     */
    private void initView() {
        titleBar = findViewById(R.id.tb_title);
        topView = findViewById(R.id.topview);
        titleCoverView = findViewById(R.id.tb_title_cover_v);
        titleBar.setPaddingLeft(10);
        webView = findViewById(R.id.wv_content);
        backgroundImage = findViewById(R.id.iv_background);
        refreshLayout = findViewById(R.id.store_house_ptr_frame);
        safeTipView = findViewById(R.id.safe_tip_view);

        if (h5Params != null && h5Params.isControlBack()) {
            // 禁止 refreshLayout
            refreshLayout.setEnabled(false);
        } else {
            // Pull-to-refresh is disabled for pages that control back themselves; otherwise it
            // stays on, and the page can change it later through setRefreshEnabledAsync.
            refreshLayout.setEnabled(true);
        }
    }


    private void initLoadingView() {
        //透明背景
        webView.setBackgroundColor(0);
        // The WebView background is made fully transparent so the loading view and backgroundImage
        // behind it show through.
        webView.getBackground().setAlpha(0);
        //加载动画
        loadingView = findViewById(R.id.v_loading);
        // Back in the loading view finishes the activity. Reset restarts the timeout, shows the
        // container and loading state 1, reloads the original H5 URL and sets needsRefresh, so
        // history is cleared when that load finishes.
        loadingView.setListener(new LogoLoadingView.StateListener() {
            @Override public void onBack() {
                finish();
            }

            @Override public void onReset() {
                startTimeout();

                loadingShown = false;
                webViewContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1, null);
                loadUrl(h5Params.getUrl());
                needsRefresh = true;
            }
        });
    }

    private void initRefreshHeader() {
        // header
        final MaterialHeader header = new MaterialHeader(this);
        // A single theme colour is used for the spinner, and the vertical padding comes from the
        // default spacing dimension.
        int[] colors = { getResources().getColor(R.color.platform_main_theme) };
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) getResources().getDimension(R.dimen.platform_default_dis_size);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(refreshLayout);

        // The header is registered both as the header view and as a UI handler so it animates with
        // the pull. This activity, as the PtrHandler, decides when a pull may start and what a
        // refresh does.
        refreshLayout.setHeaderView(header);
        refreshLayout.setPtrHandler(this);
        refreshLayout.addPtrUIHandler(header);


    }

    /**
     * 启动 15s 超时处理
     */
    private void startTimeout() {
        // Does nothing until initTimeoutHandler has created the handler. Each call queues another
        // message with timeoutWhat after timeoutMillis (15000 ms), and cancelTimeout removes all
        // of them at once.
        if (timeoutHandler != null) {
            timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, timeoutMillis);
        }
    }

    private Handler timeoutHandler = null;
    /**
     * The delay is in milliseconds. timeoutWhat only identifies these messages for removal.
     */
    private int timeoutMillis = 15000;
    private int timeoutWhat = 0x1000;
    private boolean loadingShown;

    /**
     * The handler is created on the UI thread, so its callback can touch views. If the page is
     * still below 100% when the message arrives, the container is hidden and loading state 2 is
     * shown; for example, progress 80 at 15 s shows the error state. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private void initTimeoutHandler() {
        // 超时后页面仍未加载完成则显示错误状态
        timeoutHandler = new Handler(msg -> {
            if (webView.getProgress() < 100) {
                loadingShown = true;
                webViewContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
            }
            return false;
        });
        // The first timeout starts here, just after init has already begun loading.
        startTimeout();
    }

    /**
     * Removes every pending timeout message. It is called on each finished page and in onDestroy.
     */
    private void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(timeoutWhat);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                     View content, View header) {
        // The WebView is checked instead of the content argument, so a pull starts only when the
        // web content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
    }

    @Override public void finish() {
        // Cookies are synced after super.finish, so cookies written during the page are flushed
        // whichever path closed it.
        super.finish();
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    private void onUrlLoaded(String url) {
    }

    @NotNull @Override public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }


    @Override public int layoutResId() {
        return R.layout.web_activity_h5_new;
    }

    /**
     * The order matters. Parsing comes before initView, which reads controlBack. The network and
     * proxy guard returns before anything is registered. The null check comes before any use of
     * h5Params. The URL fix comes before the first load, and javascriptHandler is created before
     * init, which registers it.
     */
    @Override public void initDataAndEvent() {
        parseIntentParams();
        TellData tellData = (TellData) getIntent().getSerializableExtra("tell_data");
        if (tellData == null) {
            tellData = new TellData();
        }
        initView();
        // With no network and a proxy enabled, only a toast is shown and setup stops, so the page
        // stays open but nothing is loaded.
        if (!BaseApp.instance.getConfig().isNetworkAvailable() && ProxyChecker.INSTANCE.isProxyEnabled(this)) {
            ToastUtils.show("网络设置错误");
            return;
        }
        startType = getIntent().getIntExtra("startType", 0);
        rightText = getIntent().getStringExtra("rightText");

        if (h5Params == null) {
            ToastUtils.show("参数错误");
            RemoteLogger.Companion.getInstance().logWithUserInfo("Web", "参数错误 Params == null");
            finish();
            return;
        }

        // Runs before init, so the very first load already uses the rewritten course URL.
        fixCourseDetailUrl();

        // Enables the onEvent handlers for login success, user update and login; onDestroy
        // unregisters them.
        EventBus.getDefault().register(this);

        // The handler receives this activity and the TellData. Its tag is later used for URL
        // signing.
        javascriptHandler = ServiceLocator.Companion.getWebService().getJavascripHandler(this, tellData);
        init();

        // Start type 1 hides the back image and left text and turns the right text into a close
        // button. Otherwise the right text calls the static callback, but only if both exist.
        if (startType == 1) {
            titleBar.setImageVis(0);
            titleBar.setLeftTextVisible(View.GONE);
            titleBar.setmRightText(rightText);
            titleBar.setOnRightTextClick((view, isDouble) -> finishOnRightClick(view, isDouble));
        } else if (!TextUtils.isEmpty(rightText) && rightTextCallback != null) {
            titleBar.setmRightText(rightText);
            titleBar.setOnRightTextClick((view, isDouble) -> rightTextCallback.onRightClick(view));
        }


        // The container, loading view and timeout handler are set up after init has started the
        // load. The page clients and loading listener reach them only from later callbacks.
        webViewContainer = this.findViewById(R.id.ll_web_view);
        initLoadingView();
        initTimeoutHandler();

    }

    /**
     * Finishes on both single and double taps; isDouble is ignored.
     */
    private void finishOnRightClick(View view, boolean isDouble) {
        finish();
    }


    //退出确认弹窗
    private CommonDialog2 exitDialog = null;
    /**
     * Returns one of three answers. TRUE means the URL was handled and the caller should stop.
     * FALSE means the caller returns false so the engine loads the URL itself. null means the URL
     * is not special and normal routing continues.
     */
    private Boolean handleSpecialUrl(WebView webView, String s) {
        if (s.startsWith("weixin://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                return true;
            } catch (Exception e) {
                ToastUtils.show("该手机没有安装微信");
                return true;
            }
        } else if (s.startsWith("alipays://") || s.startsWith("alipay")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
            } catch (Exception e) {
            }
            return true;
        } else if (s.contains("wx.tenpay.com")) {
            Uri uri = Uri.parse(s);
            if (uri.getQueryParameter("redirect_url") == null) {
                return null;
            }
            String refererUrl = Uri.parse(uri.getQueryParameter("redirect_url")).getScheme() + "://" + Uri.parse
                    (uri.getQueryParameter("redirect_url")).getHost();
            String systemVersion = Build.VERSION.RELEASE;
            // On 4.4.3 and 4.4.4 only, the URL is reached once through a script redirect inside a
            // page whose base URL is the referer, and the method returns false. On other releases
            // the URL is loaded with an explicit Referer header and the method returns true.
            if ("4.4.3".equals(systemVersion) || "4.4.4".equals(systemVersion)) {
                if (canRetryReferer) {
                    String data = "<script>window.location.href=\"" + s + "\";</script>";
                    webView.loadDataWithBaseURL(refererUrl, data, "text/html", "utf-8", null);
                    canRetryReferer = false;
                }
                return false;
            } else {
                Map<String, String> header = new HashMap<>(1);
                header.put("Referer", refererUrl);
                webView.loadUrl(s, header);
                return true;
            }
        } else if (s.contains("alipay")) {
            // Reached only when "alipay" appears somewhere other than at the start, since the
            // prefix case is caught above. The engine loads such URLs itself.
            return false;
        } else {
            return null;
        }
    }

    /**
     * One-shot switch for the 4.4.x script redirect. Nothing here sets it back to true, so only
     * the first matching URL per activity gets that redirect page.
     */
    public boolean canRetryReferer = true;

    /**
     * Refreshes the safe tip on the order-list page and picks the unread or read menu icon from
     * the IM service, logging any failure. It also hides the blurred backdrop that showBackground
     * sets before opening the poster page.
     */
    @Override public void onResume() {
        super.onResume();
        if ("我的订单".equals(titleBar.getTitle())) {
            safeTipView.refreshVisibility();
        }
        if (h5Params.isShowMenu()) {
            try {
                if (ServiceLocator.Companion.getImService().isHasUnread()) {
                    titleBar.setImage_right(getResources().getDrawable(R.drawable.web_common_notice_more_en));
                } else {
                    titleBar.setImage_right(getResources().getDrawable(R.drawable.web_common_notice_more_un));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (backgroundImage.getVisibility() == View.VISIBLE) {
            backgroundImage.setVisibility(View.GONE);
        }
    }


    /**
     * Public entry point for closing the page; it just calls finish.
     */
    public void closePage() {
        finish();
    }


    /**
     * Each path resolves the SslErrorHandler: continue proceeds, and cancel or cancelling the
     * dialog cancels.
     */
    private void showSslDialog(SslErrorHandler sslErrorHandler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.platform_notification_error_ssl_cert_invalid);
        builder.setPositiveButton("继续", (dialogInterface, i) -> sslErrorHandler.proceed());
        builder.setNegativeButton("取消", (dialogInterface, i) -> sslErrorHandler.cancel());
        builder.setOnCancelListener(dialogInterface -> sslErrorHandler.cancel());
        final AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Only hosts containing "nodeapi.webapp" are signed with the handler's tag. A parse or signing
     * exception is logged and the unsigned URL continues. applyUrlParams then runs in every case.
     */
    private String processUrl(String url) {
        try {
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host) && host.contains("nodeapi.webapp")) {
                url = UrlSigner.getSuffix(url, javascriptHandler.getTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applyUrlParams(url);
    }

    /**
     * Empty URLs are ignored. When h5Params asks for a suffix, every URL loaded through here,
     * including reloads and router fallbacks, is signed with the handler's tag before loading.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (h5Params.getSuffix()) {
            url = UrlSigner.getSuffix(url, javascriptHandler.getTag());
        }
        Log.e("AAAA",url);
        webView.loadUrl(url);
        onUrlLoaded(url);
    }

    /**
     * Prefixes "javascript:" and posts the load to the WebView's thread, so callers on any thread
     * can run script. For example, "foo()" becomes "javascript:foo()".
     */
    public void runJavascript(final String script) {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("javascript:").append(script);

        webView.post(() -> {
            loadJavascript(buffer);
        });
    }

    /**
     * Any exception from loading the script URL is logged and does not stop the caller.
     */
    private void loadJavascript(StringBuffer buffer) {
        try {
            webView.loadUrl(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "hideNavBar=1" hides the title bar and "hideNavBar=2" shows it; both return the URL
     * unchanged. Otherwise each doctor URL prefix from resources is checked. If what follows the
     * prefix, up to "?", parses as a long, a bare trailing "?" is dropped, barHeight is added if
     * missing, and the nav bar is hidden.
     */
    private String applyUrlParams(String url) {
        if (url.contains("hideNavBar=1")) {
            hideNavBarAsync();
        } else if (url.contains("hideNavBar=2")) {
            showNavBarAsync();
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(url).append("");
            String[] doctorUrls = getResources().getStringArray(R.array.platform_doctorUrls);
            for (String doctorUrl : doctorUrls) {
                if (sb.toString().contains(doctorUrl)) {
                    // replaceAll treats the doctor prefix as a regular expression. Removing it
                    // leaves the ID plus any query, for example "123?" from prefix + "123?".
                    final String targetID = sb.toString().replaceAll(doctorUrl, "");
                    String targetIDTemp = targetID;
                    if (targetIDTemp.contains("?")) {
                        targetIDTemp = targetIDTemp.substring(0, targetIDTemp.indexOf("?"));
                    }
                    try {
                        // A NumberFormatException here means the path is not a numeric ID, so the
                        // URL is left as it is for this prefix.
                        Long.parseLong(targetIDTemp);
                        if (!targetIDTemp.contains("/")) {
                            // Example: prefix + "123?" becomes prefix + "123", and with a status
                            // bar height of 60 it then gains "?barHeight=60". A URL that already
                            // has a query gets "&barHeight=60" instead.
                            if (sb.toString().endsWith("?")) {
                                sb = new StringBuffer(sb.substring(0, sb.toString().indexOf("?")));
                            }
                            if (!sb.toString().contains("barHeight")) {
                                int statusBarHeight = ActivityHelper.INSTANCE.getStatusBarHeight
                                        (this);
                                if (sb.toString().contains("?")) {
                                    sb.append("&barHeight=").append(statusBarHeight);
                                } else {
                                    sb.append("?barHeight=").append(statusBarHeight);
                                }
                            }
                            hideNavBarAsync();
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }
        return url;
    }

    /**
     * Callable from any thread, because applyUrlParams runs from page callbacks and from
     * initDataAndEvent.
     */
    public void hideNavBarAsync() {
        runOnUiThread(() -> hideNavBar());
    }

    /**
     * topView takes the title bar's place. The status view stays visible while the custom title
     * bar mode is active.
     */
    private void hideNavBar() {
        titleBar.setVisibility(View.GONE);
        topView.setVisibility(View.VISIBLE);
        if (getStatusView() != null && titleBarMode != titleBarModeCustom) {
            getStatusView().setVisibility(View.GONE);
        }

    }

    private void showTitleCover() {
        titleCoverView.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is set before hopping threads, so custom-mode title bar clicks stop reopening the
     * exit dialog immediately. The UI work only shows titleCoverView.
     */
    public void showExitDialogAsync() {
        exitDialogShown = true;
        runOnUiThread(() -> showTitleCover());
    }

    /**
     * Clearing the flag lets custom-mode title bar clicks open the exit dialog again.
     */
    public void hideTitleCoverAsync() {
        exitDialogShown = false;
        runOnUiThread(() -> hideTitleCover());
    }

    private void hideTitleCover() {
        titleCoverView.setVisibility(View.GONE);
    }

    public void showNavBarAsync() {
        runOnUiThread(() -> showNavBar());
    }

    /**
     * Reverses hideNavBar, except that the status view is shown whatever the title bar mode is.
     */
    private void showNavBar() {
        titleBar.setVisibility(View.VISIBLE);
        topView.setVisibility(View.GONE);
        if (getStatusView() != null) {
            getStatusView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the login and user-update events and by the loading view's reset. Consumed once by
     * the next onPageFinished.
     */
    private boolean needsRefresh = false;// 登录后重新加载时需清除历史记录

    /**
     * Same rule as the initial back-image listener: splash pages go to the main screen, and so
     * does a page that is the only activity.
     */
    private void onCloseClick(View view) {
        if (h5Params.isSplash()) {
            ServiceLocator.Companion.exitToMain(NewH5Activity.this);
            finish();
        } else {
            if (ActivityStack.Companion.getInstance().getActivityList().size() == 1) {
                ServiceLocator.Companion.exitToMain(NewH5Activity.this);
            }
            finish();
        }
    }

    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLenght) {
        if (url != null && url.startsWith("http://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }


    /**
     * Installed by handleBack("top") when history exists, so the back image steps back one page.
     */
    private void goBackOnClick(View view) {
        webView.goBack();
    }


    @Override public void onDestroy() {
        // Pending timeout messages are removed first so the handler never touches views after
        // destruction. The WebView is destroyed after the base class has finished its own
        // teardown.
        cancelTimeout();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    // 重新刷新webView
    public void onEvent(LoginSuccessEvent event) {
        // With clearCache, the cache and history are wiped and the H5 URL reloads. Otherwise it
        // reloads and sets needsRefresh, so history is cleared once the reloaded page finishes.
        if (event.clearCache) {
            webView.clearCache(true);
            webView.clearHistory();
            loadUrl(h5Params.getUrl());
        } else {
            loadUrl(h5Params.getUrl());
            needsRefresh = true;
        }

    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the custom title bar mode, back opens the exit dialog and returns false, so the base
        // class is not asked to handle the key. Without a back limit, a controlBack page finishes,
        // and handleBack("key") still runs and either steps back or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (titleBarMode == titleBarModeCustom) {
                showExitDialog();
                return false;
            }
            if (h5Params.getBackLimit() == null) {
                if (h5Params.isControlBack()) {
                    finish();
                }
                handleBack("key");// 点击回退键
                return true;
            } else {
                // The new-user page does not close on back; it opens the main screen and consumes
                // the key.
                if (h5Params.getBackLimit() == H5Params.BackLimit.NEW_USER_PAGE) {

                    ServiceLocator.Companion.get(IAppService.class).mainIntent(NewH5Activity.this);
                    return true;
                } else {
                    if (h5Params.isControlBack()) {
                        finish();
                    }
                    handleBack("key");
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "top" runs after a page finishes and only rewires the title bar: the back image either steps
     * back or closes. Any other type, such as "key", acts now by going back in history or
     * finishing, and splash pages go to the main screen first.
     */
    public void handleBack(String type) {

        if (webView.canGoBack()) {
            titleBar.setmLeftText("关闭");
            titleBar.setLeftTextVisible(View.VISIBLE);
            if ("top".equals(type)) {
                updateTitle(webView.getTitle());
                titleBar.setImageListener(v -> goBackOnClick(v));
            } else {
                webView.goBack();// 如果 webView 有 history 则回退
            }
            if (startType != 1) {
                titleBar.setImageVis(1);
            }
        } else {
            // Without history the left text is cleared and the default back drawable is restored,
            // replacing anything set while history existed.
            titleBar.setImage(getResources().getDrawable(R.drawable.web_common_back));
            titleBar.setmLeftText("");

            if ("top".equals(type)) {
                updateTitle(webView.getTitle());
                titleBar.setImageListener(this::onCloseClick);
            } else if (h5Params.isSplash()) {
                ServiceLocator.Companion.exitToMain(NewH5Activity.this);
                finish();
            } else {
                finish();// 否则直接结束当前 Activity
            }
            if (startType != 1) {
                titleBar.setImageVis(1);
            }
        }
    }


    /**
     * Pages that control back keep their fixed title; other pages take the document title.
     */
    private void updateTitle(String titleString) {
        if (!h5Params.isControlBack()) {
            titleBar.setTitle(titleString);
        }
    }


    /**
     * A course detail path without "v2/" is upgraded to the v2 path. If the URL also contains the
     * webportal tag, it is rebuilt from "course/Detail" onward on the mobile root, or on the test
     * mobile root when the URL contains "test" anywhere. The result passes through applyUrlParams
     * and is stored back into h5Params, so reloads reuse it.
     */
    private void fixCourseDetailUrl() {
        String url = h5Params.getUrl();

        if (!TextUtils.isEmpty(url)) {
            String courseTag = "course/Detail/";
            String courseTagV2 = "course/Detail/v2/";
            if (url.contains(courseTag) && !url.contains(courseTagV2)) {
                url = url.replace(courseTag, courseTagV2);
                String webPortalTag = "fe-app-webportal";
                String mobileRoot = "https://m.webapp.example/";
                String testMobileRoot = "https://testnewm.webapp.example/";
                if (url.contains(webPortalTag)) {
                    String str = url.substring(url.indexOf("course/Detail"), url.length());
                    if (url.contains("test")) {
                        url = testMobileRoot + str;
                    } else {
                        url = mobileRoot + str;
                    }
                }
            }
        }

        url = applyUrlParams(url);

        h5Params.setUrl(url);
    }

    /**
     * Sets the title immediately; the integer argument is ignored.
     */
    private void setTitleDelayed(String title, Integer integer) throws Exception {

        titleBar.setTitle(title);
    }

    public void setTitleOnMain(final String title) {
        // observeOn with the main-thread scheduler makes the title change run on the UI thread,
        // whichever thread called this method.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {

            setTitleDelayed(title, integer);
        });
    }

    /**
     * Created in initDataAndEvent and used as the page's JS interface, as the source of the URL
     * signing tag, and by showPopup.
     */
    public ItemClickActions javascriptHandler;
    /**
     * True from the exit dialog's confirm until hideTitleCoverAsync. While it is true, custom-mode
     * title bar clicks do nothing.
     */
    private boolean exitDialogShown;

    /**
     * Stores the page's share fields without opening any dialog. The follow-up log is posted to
     * the main looper.
     */
    public void updateShareInfo(ActionParams actionParams) {
        Logger.debug("showShareMenu");
        if (actionParams.getShare() != null) {
            Logger.debug("params.getShare() not null");
            pageUrl = actionParams.getShare().getUrl();
            shareUrl = actionParams.getShare().getShare_url();
            shareTitle = actionParams.getShare().getTitle();
            shareDesc = actionParams.getShare().getDesc();
            shareCover = actionParams.getShare().getCover();
            Logger.debug("title: " + shareTitle + " url: " + shareUrl + " desc: " + shareDesc + " cover: " + shareCover);

            new Handler(getMainLooper()).post(this::logShareDone);
        }
    }

    private void logShareDone() {
        logSuccess();
    }

    /**
     * Does nothing when the action has no share data. Otherwise it stores the fields and opens the
     * share dialog, passing along any base64 image.
     */
    public void showShare(ActionParams actionParams) {
        if (actionParams.getShare() != null) {
            pageUrl = actionParams.getShare().getUrl();
            shareUrl = actionParams.getShare().getShare_url();
            shareTitle = actionParams.getShare().getTitle();
            shareDesc = actionParams.getShare().getDesc();
            shareCover = actionParams.getShare().getCover();
            Logger.debug("title: " + shareTitle + " url: " + shareUrl + " desc: " + shareDesc + " cover: " + shareCover);
            showShareDialog(actionParams.getImageBase64(), actionParams);
        }

    }


    /**
     * 关闭 webView
     */
    public void finishActivity() {
        finish();
    }


    /**
     * Posted to refreshLayout so the change runs on the UI thread, whichever thread calls it.
     */
    public void setRefreshEnabledAsync(final boolean enable) {
        refreshLayout.post(() -> setRefreshEnabled(enable));
    }

    private void setRefreshEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    /**
     * The URL kept for publishing prefers pageUrl over shareUrl, and nothing opens when both are
     * empty. A course ID selects the poster dialog, a missing dynamic service selects the default
     * dialog, and otherwise the mini-program variant is used. An image share without a description
     * gets a default one.
     */
    private void showShareDialog(String imageBase64, ActionParams actionParams) {

        lastShareUrl = !TextUtils.isEmpty(pageUrl) ? pageUrl : shareUrl;

        if (TextUtils.isEmpty(lastShareUrl)) {
            return;
        }

        if (!TextUtils.isEmpty(imageBase64) && TextUtils.isEmpty(shareDesc)) {
            shareDesc = "心语，温暖而有力地爱着你";
        }
        String miniProgramPath = "";
        String miniProgramId = "";
        if (actionParams != null && actionParams.getShare() != null) {
            miniProgramPath = actionParams.getShare().getMinProgramPath();
            miniProgramId = actionParams.getShare().getMinProgramId();
        }
        YDLShareDialog dialog = null;
        if (actionParams != null && !TextUtils.isEmpty(actionParams.getCourse_id())) {
            dialog = YDLShareDialog.Factory.createPoster(this, shareTitle, shareUrl, shareDesc, shareCover);
        } else if (!LinkRouter.INSTANCE.isProviderAvailable(IDynamicService.class)) {
            dialog = YDLShareDialog.Factory.createDefault(this, shareTitle, shareUrl, shareDesc, shareCover);
        } else {
            dialog = YDLShareDialog.Factory.createWithMiniProgram(this, shareTitle, shareUrl, shareDesc, shareCover, miniProgramPath, miniProgramId);
        }

        // The selected item index goes to onShareItemSelected together with the same ActionParams.
        dialog.setShareTypeCallback((item) -> onShareItemSelected(actionParams, item));
        if (!TextUtils.isEmpty(imageBase64)) {
            dialog.setBase64PicData(imageBase64);
        }
        // Share success and failure are tracked only on the article-detail page, together with the
        // "articalParams" extra.
        if ("文章详情".equals(titleBar.getTitle())) {
            dialog.setShareResultCallback(new YDLShareDialog.ShareResultCallback() {
                @Override public void onShareSuccess(@NotNull SHARE_MEDIA where) {
                    String item = getIntent().getStringExtra("articalParams");
                    EventTracker.getInstance().beginProperties()
                            .putString("share_where", where.toString())
                            .putString("share_what", shareTitle + "," + item)
                            .putBoolean("share_succeed", true)
                            .trackEvent("Share");
                }

                @Override public void onShareError(@NotNull SHARE_MEDIA share_meida, @NotNull Throwable e) {
                    String item = getIntent().getStringExtra("articalParams");
                    EventTracker.getInstance().beginProperties()
                            .putString("share_where", share_meida.toString())
                            .putString("share_what", shareTitle + "," + item)
                            .putBoolean("share_succeed", false)
                            .trackEvent("Share");
                }
            });
        }
        dialog.show(getFragmentManager(), "lose");
    }

    /**
     * Kept so a publish deferred until after login still has its URL.
     */
    private String lastShareUrl;
    /**
     * Set when publishing had to wait for login. onEvent(LoginEvent) consumes it once.
     */
    private boolean pendingPublish;

    /**
     * Item 1 publishes to the trend feed when loginByOneKeyLogin returns true; otherwise it sets
     * pendingPublish and waits for the login event. Item 5 opens the course poster route and, 500
     * ms later, lays a blurred screenshot behind it.
     */
    private void onShareItemSelected(ActionParams actionParams, int item) {
        if (1 == item) {
            if (!ServiceLocator.Companion.getUserService().loginByOneKeyLogin(this, true)) {
                pendingPublish = true;
            } else {
                publishArticle(lastShareUrl);
            }
        }
        if (item == 5) {
            ARouter.getInstance().build("/course/poster")
                    .withString("course_id", actionParams.getCourse_id())
                    .navigation();
            new Handler(getMainLooper()).postDelayed(
                    this::showBackground
                    , 500);
        }
    }

    private void publishArticle(String lastUrl) {
        startActivity(ServiceLocator.Companion.getDynamicService().publishArticleToTrend(this, lastUrl, shareCover, shareTitle));
    }

    private void showBackground() {
        // Captures the current screen and blurs it into backgroundImage, which stays visible until
        // onResume hides it.
        backgroundImage.setImageBitmap(ScreenUtils.blur(ScreenUtils.captureScreen
                (this), 0.5f, 12.0f, true));
        backgroundImage.setVisibility(View.VISIBLE);

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // With no pending callback the result is ignored. The multi-file callback takes priority,
        // and the single-file callback gets the data Uri, or null when cancelled or empty, and is
        // then cleared.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (null == uploadCallback && null == uploadCallbackArray) return;

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadCallbackArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else if (requestCode == 33 && Activity.RESULT_OK == resultCode) {
            // Request code 33 with RESULT_OK opens uidUrl in a new instance when it is set, then
            // closes this page. Splash pages go to the main screen first.
            if (!TextUtils.isEmpty(uidUrl)) {
                H5Params params = new H5Params(uidUrl, "");
                launch(this, params);
            }
            if (h5Params.isSplash()) {
                ServiceLocator.Companion.exitToMain(NewH5Activity.this);
                finish();
            } else {
                finish();
            }
        } else if (requestCode == 55 && Activity.RESULT_OK == resultCode) {
            //课程报名成功回调， 刷新webview
            ToastUtils.show(getString(R.string.platform_attend_course_success));
            // Request code 55 with RESULT_OK shows the success message and reloads the page in
            // place.
            webView.reload();
        } else if (requestCode == 44) {
            // Request code 44 refreshes whatever the result code is.
            autoRefresh();
        }
        // Every result, whatever its code, is also passed to the share SDK and then to the base
        // class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Starts the pull animation in code. onRefreshBegin then calls refreshPage after 1800 ms.
     */
    public void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Any user update reloads the H5 URL and clears history once that page finishes.
     */
    public void onEvent(UserUpdateEvent event) {
        loadUrl(h5Params.getUrl());
        needsRefresh = true;
    }

    public void onEvent(LoginEvent event) {
        // Examples with uid 7: a URL without a query gains "?uid=7", a query without uid gains
        // "&uid=7", and an existing uid=3 is replaced by rebuilding the query with uid=7. An empty
        // uid leaves uidUrl unchanged, but it still becomes the H5 URL.
        if (!TextUtils.isEmpty(uidUrl)) {
            if (!TextUtils.isEmpty(event.getUid())) {
                //uid为空则不处理这种情况
                String uidParam = "uid=" + event.getUid();
                URI uri = URI.create(uidUrl);
                if (TextUtils.isEmpty(uri.getQuery())) {
                    //没有参数
                    uidUrl += "?" + uidParam;
                } else {
                    Map<String, String> param = UrlQueryUtils.parseQuery(uidUrl);
                    if (param != null && param.containsKey("uid")) {
                        param.put("uid", event.getUid());
                        String urlBeforParam = uidUrl.substring(0, uidUrl.indexOf
                                ("?"));
                        uidUrl = urlBeforParam + "?" + UrlQueryUtils.buildQuery
                                (param);
                    } else {
                        uidUrl += "&" + uidParam;
                    }
                }
            }
            h5Params.setUrl(uidUrl);
        }
        // The reload always happens, even without uidUrl. A publish deferred by share item 1 runs
        // once here.
        loadUrl(h5Params.getUrl());
        needsRefresh = true;
        if (pendingPublish) {
            pendingPublish = false;
            publishArticle(lastShareUrl);
        }
    }

    /**
     * Collects the ClipData URIs for multiple picks and the data string for a single pick.
     * Cancellation delivers null. The callback is always answered and then cleared, so the next
     * file input can open the chooser again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || uploadCallbackArray == null) return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[] { Uri.parse(dataString) };
            }
        }
        uploadCallbackArray.onReceiveValue(results);
        uploadCallbackArray = null;
    }

    /**
     * Offers only openable images through the system chooser. The result returns under
     * REQUEST_CODE_FILE_CHOOSER.
     */
    private void openFileChooser2() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_FILE_CHOOSER);
    }


    /**
     * The popup is anchored to the title bar's root view and built with the JavaScript handler.
     */
    public void showPopup() {
        popupWindow = PopupHelper.showPopup(this, titleBar.getRootView(), javascriptHandler);
    }

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh runs 1800 ms after the pull so the header animation can play before the page
        // reloads.
        frame.postDelayed(() -> refreshPage(), 1800);
    }

    /**
     * The header is completed first. After an error, the method steps back past the blank page
     * that onReceivedError loaded instead of reloading that placeholder.
     */
    public void refreshPage() {
        refreshLayout.refreshComplete();
        if (errorOccurred) {
            errorOccurred = false;
            webView.goBack();
        } else {
            webView.reload();
        }
    }

    /**
     * The serialized H5Params is read first, and a routerParam JSON overrides it with just its
     * "url". A JSON error keeps the serialized value, and a null intent leaves h5Params null so
     * initDataAndEvent finishes.
     */
    private void parseIntentParams() {
        if (getIntent() == null) {
            return;
        }

        h5Params = (H5Params) getIntent().getSerializableExtra(EXTRA_H5_PARAMS);

        if (getIntent().hasExtra(EXTRA_ROUTER_PARAM)) {
            String json = getIntent().getStringExtra(EXTRA_ROUTER_PARAM);
            try {
                JSONObject object = new JSONObject(json);
                h5Params = new H5Params(object.getString("url"),"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes only a debug log line.
     */
    private void logSuccess() {
        Logger.debug("setSeccessful");
    }

    /**
     * Starts at -1 and is changed only by onTitleBarModeChanged. It is compared with
     * titleBarModeCustom in hideNavBar and onKeyDown.
     */
    private int titleBarMode = -1;
    private int titleBarModeCustom = 1000001;
    private String testBaseUrl = "http://testnewm.webapp.example";

    /**
     * The custom mode routes the back image and left text to the exit dialog unless the cover is
     * shown. Other modes are only recorded, and the listeners they replaced are not restored.
     */
    public void onTitleBarModeChanged(int newMode) {
        titleBarMode = newMode;
        if (newMode == titleBarModeCustom) {
            if (titleBar != null) {
                titleBar.setImageListener(v -> {
                    if (!exitDialogShown) {
                        showExitDialog();
                    }
                });
                titleBar.setOnLeftTextClick((view, isDouble) -> {
                    if (!exitDialogShown) {
                        showExitDialog();
                    }
                });
            }
        }
    }


    /**
     * Built once and reused. The cancel action ends the page. The confirm action records
     * exitDialogShown, shows the title cover and dismisses the dialog, leaving the page open.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new CommonDialog2(this, new CommonDialog2.DialogListener() {
                @Override public void onCancel() {
                    finish();
                }

                @Override public void onSure() {
                    showExitDialogAsync();
                    exitDialog.dismiss();
                }
            }).setDialogTitle("你确定要退出测试吗？").setDesc("98%的人都说结果很有用哦").setCancelText("退出").setSureText("继续测试");

        }
        exitDialog.show();
    }

}
