/*
 * Declares an ARouter provider contract made up only of Intent builders. They cover member pages,
 * topic and trend details, reply info, and publishing a link with a cover and a title to a trend.
 */
package com.welreno.router.dynamic

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

interface IDynamicRouter : IProvider {

    /**
     * 启动他人主页
     * */
    fun membersIntent(activity: Activity, userId: String): Intent

    /**
     * 启动话题详情页
     * */
    fun topicDetailIntent(context: Context, isSplash: Boolean, topicId: String): Intent

    /**
     * 启动动态详情
     * @param trendId 当前trendId
     * @param isScrollToZan 是否滚动到最后的点赞处
     */
    fun trendsDetailIntent(activity: Activity, trendId: Int): Intent

    /**
     * Overload that takes the isScrollToZan flag described in the comment on the shorter overload.
     */
    fun trendsDetailIntent(activity: Activity, trendId: Int, isScrollToZan:Boolean): Intent

    /**
     * Overload that also passes a lastId alongside the scroll flag.
     */
    fun trendsDetailIntent(activity: Activity, trendId: Int, isScrollToZan:Boolean, lastId: Int): Intent

    fun replyInfoIntent(activity: Activity, replyId: String, aid: String): Intent

    /**
     * The three publish builders share the same url, cover and title parameters.
     */
    fun publishTrendIntent(activity: Activity, url: String, cover: String, title: String): Intent

    fun publishArticleToTrend(activity: Activity, url: String, cover: String, title: String): Intent

    fun publishFmToTrend(activity: Activity, url: String, cover: String, title: String): Intent
}
