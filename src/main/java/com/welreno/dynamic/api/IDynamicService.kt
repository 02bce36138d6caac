/*
 * An ARouter provider contract whose methods only build Intents; the caller starts them.
 */
package com.welreno.dynamic.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Service of the trends module: the page that publishes a web article to the user's trends. The
 * app holds no such module, so lookups of it find none.
 */
interface IDynamicService : IProvider {
    /**
     * url, cover and title may be null, but the returned Intent is not nullable, so an
     * implementation must always return one.
     */
    fun publishArticleToTrend(context: Context, url: String?, cover: String?, title: String?): Intent

    fun getMyTrendsActivityIntent(activity: Activity): Intent
}
