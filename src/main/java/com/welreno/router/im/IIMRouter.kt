package com.welreno.router.im

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import im.login.LoginInfo2
import im.login.ResultCallback

/**
 * IM session control: login and logout, chat entry points, and message sending. The senders report
 * through a ResultCallback typed in Void, so a success carries no value.
 */
interface IIMRouter : IProvider {


    /**
     * 设置当前的账号
     * @param account 当前IM的账号
     */
    fun setAccount(account: String)

    /**
     * 登录IM
     * @param info 当前IM登录信息
     */
    fun login(info: LoginInfo2, callback: ResultCallback<in LoginInfo2>?)


    /**
     * Takes the same LoginInfo2 as login but no callback, so the caller never learns whether it
     * succeeded. login also accepts a null callback.
     */
    fun imLogin(info: LoginInfo2)
    /**
     * 显示通用选择
     * @param activity 当前Activity
     * @param requestCode 请求码
     */
    fun showSelector(activity: Activity, requestCode: Int)

    /**
     * 注销IM
     * */
    fun logout()

    /**
     * 设置所有时候na可以有聊天入口
     * */
    fun setChattingAccountAll()

    /**
     * 设置所有时候都没有聊天入口
     * */
    fun setChattingAccountNone()

    /**
     * 清除IM数据
     * */
    fun clear()

    /**
     * 点对点聊天入口
     * */
    fun startP2PSession(context: AppCompatActivity, toUid: String)

    /**
     * 发起聊天
     * @param flag 渠道来源标识
     * @param canTalk 聊天权限标识
     * */
    fun startChat(context: AppCompatActivity, toUid: String, flag: Int, canTalk: Int)

    /**
     * 易小忆入口
     * */
    fun startP2PXiaoYi(context: Context)

    /**
     * 发送自定义的消息
     * @param sessionId 会话Id
     */
    fun createTextMessage(sessionId: String?, content: String, callback: ResultCallback<in Void>)

    /**
     * 发送测试结果
     * @param uid 发送者的Id
     * @param content 文末内容
     * @param title 标题
     * @param head 头部内容
     * @param url 链接
     * @param id 测试Id
     * @param share_url 分享的链接
     */
    fun sendTestResultMessage(uid: String, content: String, title: String?, head: String?, url: String?, id: Int, share_url: String?, callback: ResultCallback<in Void>)

    /**
     * 发送订阅时间入口
     * @param sessionId 会话Id
     */
    fun sendSubscriptionTimeMessage(sessionId: String?, content: String, callback: ResultCallback<in Void>)
}
