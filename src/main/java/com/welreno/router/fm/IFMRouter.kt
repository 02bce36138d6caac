/*
 * Declares an ARouter provider contract for the FM player: replay, pause, close, and query the
 * playing state and current FM id, plus Intent builders for the FM detail page.
 */
package com.welreno.router.fm

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

interface IFMRouter : IProvider {

    /**
     *  播放FM
     * */
    fun replay()

    /**
     * 暂停播放FM
     * */
    fun pause()

    /**
     * 获取当前fm的Id
     * */
    fun getFmId(): Int

    /**
     * 关闭播放器
     * */
    fun closePlayer()

    /**
     * 判断播放器是不是在播放状态
     * */
    fun isPlaying(): Boolean

    /**
     * 启动FM详情页
     * */
    fun fmDetailIntent(activity: Activity, id: Int): Intent

    /**
     * Overload that adds an isSplash flag.
     */
    fun fmDetailIntent(activity: Activity, id: Int, isSplash: Boolean): Intent
}
