/*
 * Full-screen WebView showing one of two fixed help pages, chosen by the boolean extra set in
 * start; the close icon and the back key both finish it with a slide-out-to-bottom exit animation.
 */
package com.welreno.user.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obtenia.ydlcommon.base.BaseActivity;
import com.welreno.user.R;

import org.jetbrains.annotations.NotNull;

import app.config5.StatusBarConfig;

public class H5Activity extends BaseActivity {

    /**
     * True loads the page with id 393; false or a missing extra loads id 394.
     */
    private static final String privacyKey ="intent_privacy";
    public static void start(Context context, boolean privacy){
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(privacyKey, privacy);
        context.startActivity(intent);
    }

    private void onCloseClick(View view) {
        finish();
        // Zero means no enter animation for the screen revealed beneath; this one slides down.
        overridePendingTransition(0, R.anim.platform_slide_out_to_bottom);
    }


    @NotNull
    @Override
    public StatusBarConfig getStatusViewOptions() {
        return new StatusBarConfig(true, true);
    }

    @Override
    public void initDataAndEvent() {
        WebView webView = (WebView) findViewById(R.id.web_view);

        ImageView clickView = (ImageView) findViewById(R.id.iv_pop);
        clickView.setOnClickListener((view) -> onCloseClick(view));

        webView.setWebViewClient(new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript, DOM storage and the default cache mode are set before the first loadUrl, so
        // the chosen page loads with them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);


        boolean privacy = getIntent().getBooleanExtra(privacyKey, false);
        if (privacy){
            webView.loadUrl("https://h2.app.example/help/393?id=393");
        }else {
            webView.loadUrl("https://h2.app.example/help/394?id=394");
        }


    }

    @Override
    public int layoutResId() {
        return R.layout.user_activity_h5;
    }
    /**
     * Finishes even when the WebView has page history, using the same exit animation as
     * onCloseClick.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.platform_slide_out_to_bottom);
    }
}
