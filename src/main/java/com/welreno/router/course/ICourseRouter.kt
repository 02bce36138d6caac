/*
 * Declares an ARouter provider contract for controlling a course player (pause, play, close, query
 * playing state) and for opening topic and course play screens from an Activity.
 */
package com.welreno.router.course

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

interface ICourseRouter : IProvider {
    /**
     * 暂停播放器
     */
    fun pause()

    /**
     * 继续播放
     */
    fun play()

    /**
     * 关闭播放器
     */
    fun closePlayer()

    /**
     * 判断播放器是不是在播放状态
     * */
    fun isPlaying(): Boolean

    /**
     * 进入话题页
     * @param id 话题的id
     */
    fun courseTopic(activity: Activity, id: String)

    /**
     * 启动课程播放页
     * */
    fun startCoursePlayPage(activity: Activity, from: Int)
}
