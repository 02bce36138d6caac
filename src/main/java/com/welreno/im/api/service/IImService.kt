/*
 * Declares the IM operations the rest of the app reaches through ARouter as an IProvider. It
 * covers login and logout, SDK initialization, sending text, custom and notification messages,
 * unread counts, ring, vibrate and ear-mode settings, and entry points that open chat screens or
 * return the conversation fragment. Sends and logins report results through ImCallback,
 * ImSendCallback or UidCallback rather than return values. Getters such as getAllUnReadNum,
 * isHasUnread and getUnReadByUid answer synchronously. The doc comment on getChatUid requires the
 * IM to be logged in first.
 */
package com.welreno.im.api.service

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider

import app.doctor2.IMLoginInfo as ImAccount
import app.doctor2.ImCallback
import im.ImInitBean
import app.doctor2.CustomNotificationListener as ImNotificationObserver
import app.doctor2.IMVoidCallback as ImSendCallback

import callbacks.UidCallback

/**
 * class: im service
 */
interface IImService : IProvider{
    /**
     * The result arrives through the callback as a nullable account, and the callback itself is
     * nullable, so a caller may pass null and ignore the outcome.
     */
    fun login(info: ImAccount, callback: ImCallback<ImAccount?>?)

    //无回调
    fun loginIm(uid: String?, hxPwd: String?)

    fun logoutAll()
    //云信相关
    //获取未读信息数量
    fun getAllUnReadNum(): Int
    /**
     * 注册监听
     */
    fun registerObserveCustomNotification(callback: ImNotificationObserver)

    fun clear()
    //IM消息发送系列  sessionId--表示相关的sessionId  content 表示消息文本  callback 表示回调
    fun createTextMessage(sessionId: String?, content: String, callback: ImCallback<Void?>)
    //发送约稿时间消息
    fun sendSubscriptionTimeMessage(sessionId: String?, content: String, callback: ImCallback<Void?>)

    //发送测试结果消息
    fun sendTestResultMessage(uid: String, content: String,title: String?, head: String?, url: String?, id: Int, share_url: String?, callback: ImCallback<Void?>)
    //发送自定义消息
    fun sendCustomNotification(toUid: String, content: String, callback: ImSendCallback)

    /**
     * 设置自己的account
     * */
    fun setAccount(account:String)
    fun setChattingAccountNone()
    fun setChattingAccountAll()

    /**
     * Overload without an ImInitBean. The activity is passed as a Class rather than an instance,
     * so no screen needs to exist at call time.
     */
    fun initIm(app: Application, activity: Class<out Activity>)
    //初始化IM
    fun initIm(app: Application, activity: Class<out Activity>, imInitBean: ImInitBean)

    /**
     * Unlike login, this takes no callback, so success or failure is not reported to the caller.
     */
    fun imLogin(info: ImAccount)
    fun imInSetRing(isInSetRing: Boolean)
    fun imInSetVibrate(isInSetVibrate: Boolean)
    /**
     * Lets callers check the login state before calls such as getChatUid, which need an active IM
     * login.
     */
    fun isImLogin(): Boolean
    fun logout()
    fun initImCache(mContext: Context)
    fun showSelector(activity: Activity, requestCode: Int)

    /**
     * The ear-mode key and the open and close type values are exposed as strings, so callers work
     * with them as text rather than as an enum.
     */
    fun getEarModeKey(): String
    fun getEarModeCloseType(): String
    fun getEarModeOpenType(): String
    fun getEarModeIsOpen(): Boolean
    /**
     * By its parameter name, true here means close, the opposite sense of getEarModeIsOpen.
     */
    fun updateEarMode(isclose: Boolean)

    fun isWifiOr3G(activity: Activity): Boolean
    /**
     * 更新IM头像
     *
     * @param head 头像路径
     */
    fun updateUserHead(head: String?)

    /**
     * Counterpart of updateUserHead for the IM nickname. Like the head path, the name may be null.
     */
    fun updateUserName(name: String?)

    //---------------------------------------会话界面相关逻辑-------------------------------
    /**
     * 会话界面相关
     * 获取会话页面
     * @return fragment 消息页面的fragment
     */
    fun getMultiMessageFragment(): Fragment
    /**
     * 会话界面相关
     * 判断是不是ImFragment
     * @param fragment 类型比较的fragment
     * @return 比较的结果，为true 则表示是ImFragment，为false，则表示不是ImFragment
     */
    fun isChatFragment(fragment: Fragment): Boolean
    /**
     * 会话界面相关
     * 获取是否有未读消息的布尔表达式
     * @return 未读消息的布尔表达式
     */
    fun isHasUnread(): Boolean
    /**
     * 会话界面相关
     * 点击上浮按钮的时候
     * @param fragment
     * @return 如果为false则表示没有未读消息
     */
    fun nextUnreadItem(fragment: Fragment): Boolean

    fun requestTopUnReadNumber(fragment: Fragment)
    /**
     * 会话界面相关
     * 根据用户id获取当前会话中未读消息的数目
     * @param uid 可以用来唯一标识一个用户的id
     * @return 显示的未读消息数目
     */
    fun getUnReadByUid(uid: String): Int
    //---------------------------------------底部tab会话界面相关逻辑-------------------------------
    //---------------------------------------IM入口相关逻辑-------------------------------

    /**
     * IM入口相关
     * 获取本机Im需要使用的id--Im必须登录
     * @param context 上下文
     * @param uid 需要获取的用于构建session的id
     * @param callback 回调
     */
    fun getChatUid(context: Context?, uid: String, callback: UidCallback)
    /**
     * IM入口相关
     * 开始IM会话--
     */
    fun startP2PSession(mContext: Context, userType: Int, account: String, toChatUsername: String,
                         toName: String,head: String)

    /**
     * Here toUid is an Int, while the other chat entry points take it as a String.
     */
    fun chatScheule(context: Activity, userUrl: String, docUrl: String, dsmId: Int, title: String, toUid: Int)

    /**
     * Shorter overload of startChat. The longer one adds isFramQingsu and isFromMessageList.
     */
    fun startChat(context: Activity, toUid: String,  flag: Int,
                  canTalk: Int)
    fun startChat(context: Activity, toUid: String, flag: Int,
                  canTalk: Int, isFramQingsu: Int, isFromMessageList: Boolean)

    /**
     * Takes a plain Context rather than an Activity, unlike startChat, so it can be started from a
     * non-Activity context.
     */
    fun startKefuChat(context: Context, toUid: String, flag: Int, canTalk: Int)

    /**
     * IM入口相关
     * 开始云信P2P会话
     * @param toUid 可以用来唯一标识一个云信session的id
     */
    fun startP2PSession(context: Activity, toUid: String)
    /**
     * IM入口相关
     * 开始通话关闭替换聊天
     * @param toUid 可以用来唯一标识一个云信session的id
     */
    fun startChatCloseReplaceChat(context: Activity, toUid: String)
    /**
     * IM入口相关
     * 开始云信P2P会话
     */
    fun startP2PSession(context: Activity, location: Int, ffrom2: String?)
    /**
     * IM入口相关
     * 开始P2P会话
     */
    fun startP2PXiaoYi(context: Context)
    //---------------------------------------IM入口相关逻辑-------------------------------
    /**
     * 用户相关
     * 获取用户昵称和描述
     * @return 用户的昵称和描述，用冒号隔开
     */
    fun getUserInfoDescription():String?
}
