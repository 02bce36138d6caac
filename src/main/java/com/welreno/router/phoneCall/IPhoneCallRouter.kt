/*
 * Declares an ARouter provider contract for phone call features: closing a player, building the
 * price list Intent, creating the hang-up DialogFragment and opening the chat room page.
 */
package com.welreno.router.phoneCall

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.template.IProvider

interface IPhoneCallRouter : IProvider {

    /**
     * 关闭播放器
     * */
    fun closePlayer()

    /**
     * 启动价格列表
     * */
    fun phoneCallIntent(activity: Activity): Intent

    /**
     * 挂断电话弹窗
     */
     fun phoneCallFragment(head: String, callId: String): DialogFragment

    /**
     * 跳转都聊天包厢页面
     */
    fun openConfideHome(context: Context)
}
