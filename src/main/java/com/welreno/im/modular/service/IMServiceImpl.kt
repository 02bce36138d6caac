package com.welreno.im.modular.service

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.account.AccountFacade
import app.doctor2.IMLoginInfo as ImAccount
import app.doctor2.ImCallback
import im.ImInitBean
import app.doctor2.IMVoidCallback as ImNotifyCallback
import app.doctor2.CustomNotificationListener as ImObserver
import app.feedback.ErrorHandler
import session.SessionHelper
import app.util.StringUtils
import callbacks.UidCallback
import chat.session.ChatSessionPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig
import com.welreno.im.R
import com.welreno.im.api.service.IImService
import com.welreno.im.http.ImRetrofitApi
import com.welreno.im.session.extension.CustomAttachModifyTime
import com.welreno.im.session.extension.CustomAttachSubScriptTime
import com.welreno.im.session.extension.CustomAttachmentTest
import com.welreno.im.ui.page.NewMultiMessageFragment
import common.api.CommonUtils as YdlCommonOut
import consult.ConsultManager
import consult.ConsultSessions
import consult.NimMessageManager
import consult.UnreadFlags
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import startup.ImInitializer
import ui.picker.ImagePickerHelper
import toast.ToastUtils
import sender.MessageSender
import app.account.AccountTagHelper
import nim.NimServices

@Route(path = "/im/ImService")
class IMServiceImpl : IImService {

    override fun updateUserHead(head: String?) {
        AccountFacade.updateUserHead(head ?: "")
    }

    override fun updateUserName(name: String?) {
        AccountFacade.updateUserName(name ?: "")
    }

    override fun updateEarMode(bool: Boolean) {
        AccountFacade.updateEarMode(bool)
    }

    override fun getUserInfoDescription(): String? =
            AccountFacade.userInfo!!.description

    override fun getEarModeKey(): String = "EarMode"
    override fun getEarModeOpenType(): String = "1"
    override fun getEarModeCloseType(): String = "2"

    override fun getMultiMessageFragment(): Fragment = NewMultiMessageFragment()
    override fun nextUnreadItem(fragment: Fragment): Boolean {
        if (fragment is NewMultiMessageFragment) {
            fragment.refreshFragments()
            return true
        }
        return false
    }

    override fun isHasUnread(): Boolean = UnreadFlags.hasUnread
    override fun getAllUnReadNum(): Int {
        return UnreadFlags.allUnReadNum()
    }

    override fun requestTopUnReadNumber(fragment: Fragment) {
        if (fragment is NewMultiMessageFragment) {
            fragment.loadUnreadCounts()
        }
    }

    override fun getEarModeIsOpen() = AccountFacade.getEarModeIsOpen()
    override fun imInSetRing(bool: Boolean) {
        AccountFacade.setRing(bool)
    }

    override fun imInSetVibrate(bool: Boolean) {
        AccountFacade.setVibrate(bool)
    }

    override fun initIm(app: Application, activity: Class<out Activity>, imInitBean: ImInitBean) {
        ImInitializer.getInstance().init(app, activity,imInitBean)
    }

    override fun sendSubscriptionTimeMessage(sessionId: String?, content: String, callback: ImCallback<Void?>) {
        val customMessageAttachment = CustomAttachSubScriptTime(content)
        val message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, content, customMessageAttachment)

        NIMClient.getService(MsgService::class.java).sendMessage(message, false).setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                callback.onSuccess(param)
                MessageSender.getInstance().recordMessage(message);
            }

            override fun onFailed(code: Int) {
                callback.onFailed(code);
            }

            override fun onException(exception: Throwable?) {
                callback.onException(exception);
            }

        })
    }

    override fun clear() {
        NimServices.reset()
        AccountTagHelper.clear()
    }

    override fun sendCustomNotification(toUid: String, content: String, callback: ImNotifyCallback) {
        val config = CustomNotificationConfig().apply {
            enablePush = false// 不推送
            enablePushNick = false// 不推送昵称
            enableUnreadCount = false
        }
        val notification = CustomNotification().apply {
            sessionType = SessionTypeEnum.P2P
            sessionId = toUid
            this.config = config
            this.content = content
        }
        NIMClient.getService(MsgService::class.java).sendCustomNotification(notification).setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                callback.onSuccess()
            }

            override fun onFailed(code: Int) {
                callback.onFailed(code)
            }

            override fun onException(exception: Throwable) {
                callback.onException(exception)
            }

        })
    }


    /**
     * im servier调用时间
     */
    override fun chatScheule(context: Activity, userUrl: String, docUrl: String, dsmId: Int, title: String, uid: Int) {
        val customMessageAttachment = CustomAttachModifyTime(userUrl, docUrl, dsmId, title)
        val message = MessageBuilder.createCustomMessage(uid.toString(), SessionTypeEnum.P2P, customMessageAttachment)

        NIMClient.getService(MsgService::class.java).sendMessage(message, false).setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                MessageSender.getInstance().recordMessage(message);// 记录消息
                startChat(context, uid.toString(), 1, 0);
            }

            override fun onFailed(code: Int) {
                ToastUtils.show("加载失败")
            }

            override fun onException(exception: Throwable) {
                ToastUtils.show("加载失败")
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun getChatUid(context: Context?, uid: String, callback: UidCallback) {
        ImRetrofitApi.getInstance().getChatUid(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ apiResponse ->
                val userEntityBean = apiResponse.data
                callback.onUidCallback(userEntityBean.chatUid)
            }) { throwable ->
                context?.let { ErrorHandler.handle(it, throwable) }
            }
    }

    override fun startKefuChat(context: Context, toUid: String, flag: Int, canTalk: Int) {
        ConsultManager.openCustomerService(context as AppCompatActivity)
    }

    override fun startChat(context: Activity, toUid: String, flag: Int, canTalk: Int) {
        ConsultManager.startConsultWithLoading(context as AppCompatActivity, toUid, 0)
    }

    override fun startChat(context: Activity, toUid: String, flag: Int, canTalk: Int, isFramQingsu: Int, isFromMessageList: Boolean) {
        ConsultManager.startConsultWithLoading(context as AppCompatActivity, toUid, isFramQingsu)
    }

    override fun startChatCloseReplaceChat(context: Activity, toUid: String) {
        ConsultManager.startConsultDirect(context as AppCompatActivity, toUid)
    }

    override fun initIm(app: Application, activity: Class<out Activity>) {
        ImInitializer.getInstance().init(app, activity)
    }

    override fun loginIm(uid: String?, hxPwd: String?) {
        AccountFacade.loginIm(uid ?: "", hxPwd ?: "")
    }


    override fun setChattingAccountAll() {
        NIMClient.getService(MsgService::class.java).setChattingAccount("all", SessionTypeEnum.None);
    }

    override fun setChattingAccountNone() {
        NIMClient.getService(MsgService::class.java).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    override fun getUnReadByUid(uid: String): Int {
        return UnreadFlags.unReadByUid(uid)
    }


    override fun createTextMessage(sessionId: String?, content: String, callback: ImCallback<Void?>) {
        val message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, content)

        NIMClient.getService(MsgService::class.java).sendMessage(message, false).setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                callback.onSuccess(param)
                MessageSender.getInstance().recordMessage(message);
            }

            override fun onFailed(code: Int) {
                callback.onFailed(code);
            }

            override fun onException(exception: Throwable?) {
                callback.onException(exception);
            }

        })
    }



    override fun sendTestResultMessage(uid: String, content: String, title: String?, head: String?, url: String?, id: Int, share_url: String?, callback: ImCallback<Void?>) {
        val message = MessageBuilder.createCustomMessage(uid, SessionTypeEnum.P2P, "测试结果", CustomAttachmentTest(2, title, head, url, id, share_url))

        NIMClient.getService(MsgService::class.java).sendMessage(message, false).setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                callback.onSuccess(param)
                MessageSender.getInstance().recordMessage(message);
            }

            override fun onFailed(code: Int) {
                callback.onFailed(code);
            }

            override fun onException(exception: Throwable?) {
                callback.onException(exception);
            }

        })
    }

    override fun init(context: Context?) {

    }

    override fun isChatFragment(fragment: Fragment): Boolean {
        if (fragment is NewMultiMessageFragment)
            return true
        return false
    }

    override fun initImCache(mContext: Context) {
        AccountTagHelper.init(mContext);
    }

    override fun startP2PSession(mContext: Context, userType: Int, account: String, toChatUsername: String, toName: String, head: String) {
        SessionHelper.startP2pSession(mContext, 3, account, null, ChatSessionPresenter(toChatUsername, toName, head))
    }

    override fun startP2PXiaoYi(context: Context) {
        if(!AccountFacade.loginByOneKeyLogin(context, true)) return
        SessionHelper.startP2pSession(context, -1, "14", null, ChatSessionPresenter("14", "客服小壹", "https://static.assets.example/mobile/images/avatar_girl_app.png"))
    }

    override fun isImLogin(): Boolean {
        return AccountFacade.isLogin()
    }

    override fun logout() {
        NIMClient.getService(AuthService::class.java).logout()
    }

    override fun logoutAll() = ConsultSessions.logout()

    override fun setAccount(account: String) = NimServices.setAccount(account)

    override fun imLogin(info: ImAccount) {
        NimServices.setAccount(info.account)

        try {
            NIMClient.getService(AuthService::class.java).login(LoginInfo(info.account, info.passWord));
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showSelector(
            activity: Activity,
            requestCode: Int) {
        val option = ImagePickerHelper.PickerOptions()
        option.titleRes = R.string.im_input_panel_photo
        option.maxCount = 9
        option.allowCrop = false//不开启裁剪，这样就能选中原图
        option.cropWidth = 720
        option.cropHeight = 720

        // 保存拍摄图片的路径
        val dir: File = YdlCommonOut.getApp().externalCacheDir
        val outputPath = "${dir.absolutePath}/${StringUtils.randomUuidCompact()}.jpg"
        option.outputPath = outputPath


        ImagePickerHelper.showPickerDialog(activity, requestCode, option)
    }

    override fun login(info: ImAccount, callback: ImCallback<ImAccount?>?) {
        NimServices.login(LoginInfo(info.account, info.passWord), object : RequestCallback<LoginInfo?> {
            override fun onSuccess(param: LoginInfo?) {
                param?.let {
                    val newImAccount = ImAccount(it.account, it.token)
                    callback?.onSuccess(newImAccount)
                }
            }

            override fun onFailed(code: Int) {
                callback?.onFailed(code)
            }

            override fun onException(exception: Throwable?) {
                callback?.onException(exception)
            }
        });
    }

    override fun isWifiOr3G(activity: Activity): Boolean {
        return com.welreno.avchatkit.common.util.NetworkUtil.isWifiOr3G(activity);
    }

    override fun registerObserveCustomNotification(callback: ImObserver) {
        NimMessageManager.instance.listener = callback
    }

    override fun startP2PSession(context: Activity, location: Int, ffrom2: String?) {
        ConsultManager.showCollectCardConfig(context, location, ffrom2);

    }

    override fun startP2PSession(context: Activity, toUid: String) {
        ConsultManager.startConsultWithLoading(context as AppCompatActivity, toUid, 0);
    }

}
