/*
 * Opens one-to-one and team chat screens on top of the IM SDK and sets up how chat messages are
 * shown. init registers the custom attachment parser, maps each attachment class to the view
 * holder that draws it, and installs the avatar-click listener. startP2pSession reports red-point
 * data and logs in to IM first if the client is logged out, then picks a customization and opens
 * the chat through SessionRouter. Open chats register their SessionConfig in a static map keyed by
 * peer account; the option buttons and the avatar listener look chats up there. Customizations are
 * cached in static fields and rebuilt only as each getter decides.
 */
package session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.welreno.im.R;
import com.welreno.im.http.ImRetrofitApi;
import com.welreno.im.session.SessionTeamCustomization;
import com.welreno.im.session.action.AVChatAction;
import com.welreno.im.session.action.TeamAVChatAction;
import com.welreno.im.session.extension.CustomAttachAssistantReceivedMoney;
import com.welreno.im.session.extension.CustomAttachChatTipMsg;
import com.welreno.im.session.extension.CustomAttachConsult;
import com.welreno.im.session.extension.CustomAttachConsultCallStatus;
import com.welreno.im.session.extension.CustomAttachConsultPerfectData;
import com.welreno.im.session.extension.CustomAttachLingXiJumpConfideList;
import com.welreno.im.session.extension.CustomAttachLingxiAnswerQuestion;
import com.welreno.im.session.extension.CustomAttachLingxiFirstQuestion;
import com.welreno.im.session.extension.CustomAttachLingxiWhichQuestion;
import com.welreno.im.session.extension.CustomAttachModifyTime;
import com.welreno.im.session.extension.CustomAttachParser;
import com.welreno.im.session.extension.CustomAttachTipMsg;
import com.welreno.im.session.extension.CustomAttachment;
import com.welreno.im.session.extension.CustomAttachmentConfirmOrder;
import com.welreno.im.session.extension.CustomAttachmentEvaluate;
import com.welreno.im.session.extension.CustomAttachmentFilter;
import com.welreno.im.session.extension.CustomAttachmentInquiryEnd;
import com.welreno.im.session.extension.CustomAttachmentInquiryReceive;
import com.welreno.im.session.extension.CustomAttachmentInquiryStart;
import com.welreno.im.session.extension.CustomAttachmentOrderAlreadyDone;
import com.welreno.im.session.extension.CustomAttachmentOrderStatus;
import com.welreno.im.session.extension.CustomAttachmentPatientCheckIn;
import com.welreno.im.session.extension.CustomAttachmentPatientFullInfo;
import com.welreno.im.session.extension.CustomAttachmentPatientMedicineApply;
import com.welreno.im.session.extension.CustomAttachmentPhoneCallSystemNotice;
import com.welreno.im.session.extension.CustomAttachmentRecipel;
import com.welreno.im.session.extension.CustomAttachmentRecommendAssistant;
import com.welreno.im.session.extension.CustomAttachmentShareMsg;
import com.welreno.im.session.extension.CustomAttachmentTest;
import com.welreno.im.session.extension.CustomCustomerServiceCardAttachment;
import com.welreno.im.session.extension.CustomRecommendExpertListMsg;
import com.welreno.im.session.extension.CustomSystemTips;
import com.welreno.im.session.extension.DefaultCustomAttachment;
import com.welreno.im.session.extension.StickerAttachment;
import com.welreno.nimbase.api.model.session.SessionCustomization;
import com.welreno.nimbase.business.session.actions.BaseAction;
import com.welreno.uikit.business.session.actions.ImageAction;
import com.welreno.uikit.business.session.actions.VideoAction;

import message.PayDetail;

import app.chat.viewholder.RecommendAssistantHolder;
import app.chat.viewholder.CustomTipHolder;
import app.chat.viewholder.ExpertListHolder;
import app.chat.viewholder.CustomerServiceHolder;
import viewholder.CustomAttachmentHolder;
import app.chat.viewholder.EvaluateHolder;
import app.chat.viewholder.TestMessageHolder;
import app.chat.viewholder.InquiryEndViewHolder;
import app.chat.viewholder.ConfideShareHolder;
import app.chat.viewholder.InquiryStartViewHolder;
import app.chat.viewholder.StickerHolder;
import app.chat.viewholder.InquiryReceiveViewHolder;
import app.chat.viewholder.LingXiJumpConfideListHolder;
import app.chat.viewholder.SystemTipsHolder;
import app.chat.viewholder.LingxiAnswerQuestionHolder;
import app.chat.viewholder.LingxiFirstQuestionHolder;
import app.chat.viewholder.MultipleChoiceHolder;
import app.chat.viewholder.ModifyTimeHolder;
import app.chat.viewholder.AlreadyDoneOrderHolder;
import app.chat.viewholder.OrderStatusViewHolder;
import app.chat.viewholder.PatientCheckInViewHolder;
import app.chat.viewholder.PatientFullInfoViewHolder;
import app.chat.viewholder.MedicineApplyViewHolder;
import app.chat.viewholder.ConsultPerfectDataViewHolder;
import app.chat.viewholder.AvChatViewHolder;
import app.chat.viewholder.ReceivedMoneyViewHolder;
import app.chat.viewholder.PhoneCallSystemNoticeViewHolder;
import app.chat.viewholder.ChatTipViewHolder;
import app.chat.viewholder.ConfirmOrderHolder;
import app.chat.viewholder.ConsultHolder;
import app.chat.viewholder.RecipelViewHolder;
import app.chat.viewholder.CallStatusHolder;
import viewholder.UnknownAttachmentHolder;

import event.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import app.account.AccountFacade;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.util.Logger;

import cache.TeamDataCache;

import app.net.common.RxHelper;
import app.net.common.LogUploader;

import app.user3.UserResponse;
import app.log.LogFileManager;
import request.RedPointRequest;
import java.util.HashMap;
import java.util.Map;
import router.SessionRouter;
import config.ConfigManager;
import ui.dialog.CommonDialog;
import toast.ToastUtils;
import nim.NimServices;

/**
 * Holds only static state and helpers, and is never instantiated in the code shown.
 */
public class SessionHelper {
    /** The open chats' states by peer account. */
    private static final Map<String, SessionConfig> sessions = new HashMap<>();
    /** Set when an open chat's history must be read again when it shows. */
    public static boolean needsRefresh = false;

    /**
     * HashMap.put replaces any config already stored for the same account, so the last chat to
     * register for a peer wins until clearSession removes it.
     */
    public static void registerSessionConfig(String account, SessionConfig config) {
        sessions.put(account, config);
    }

    /**
     * Returns null when no chat has registered under this account or after clearSession; callers
     * must check.
     */
    public static SessionConfig getSessionConfig(String account) {
        return sessions.get(account);
    }

    /**
     * Same lookup as getSessionConfig; the option buttons and the avatar listener use this one.
     */
    public static SessionConfig getSession(String account) {
        return sessions.get(account);
    }

    /**
     * Removing an account that was never registered does nothing.
     */
    public static void clearSession(String account) {
        sessions.remove(account);
    }

    //单例预备用
    private static SessionCustomization spareCustomization = null;
    /**
     * Holds the customization built by getCustomizationForUserType, and is valid only for the user
     * type stored in cachedUserType.
     */
    private static SessionCustomization cachedCustomization = null;
    /**
     * Starts at -2, so the first call with any other type builds a customization. A first call
     * that passes -2 skips the build and returns the still-null field.
     */
    private static int cachedUserType = -2;
    //视频、音频通话专用
    private static SessionCustomization avChatCustomization = null;
    //群聊自定义
    private static SessionCustomization teamCustomization = null;
    //高级群自定义
    private static SessionCustomization advancedTeamCustomization = null;

    /**
     * 定制化单聊界面。如果使用默认界面，返回null即可
     */
    public static SessionCustomization getSessionCustomization() {
        // Returns the same object as createAvChatCustomization, so this path also resets its
        // actions and buttons.
        return createAvChatCustomization();
    }

    private static SessionCustomization createAvChatCustomization() {
        // Only the anonymous object is built once. The actions, buttons and sticker flag set below
        // are assigned again on every call, replacing the lists a chat that is already open was
        // given.
        if (avChatCustomization == null) {
            avChatCustomization = new SessionCustomization() {
                // 自定义贴图消息的示例。
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Acts only on request code 4 with RESULT_OK; other results are ignored. In
                    // this case data is read without a null check, so a null Intent would throw.
                    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                        String result_reason = data.getStringExtra("RESULT_EXTRA_REASON");
                        if (result_reason == null) {
                            return;
                        }
                        // Only the "create" reason is handled; any other reason string ends the
                        // method without action.
                        if (result_reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                            // An empty or missing team id ends here, so no team chat is opened and
                            // the activity stays open.
                            String tid = data.getStringExtra("RESULET_EXTRA_DATA");
                            boolean isEmpty = TextUtils.isEmpty(tid);
                            if (isEmpty) {
                                return;
                            }
                            // Starts the team chat first and then finishes the calling activity,
                            // so the user lands in the new team chat and not back in this one.
                            SessionHelper.startTeamSession(activity, tid);
                            activity.finish();
                        }
                    }
                }
            };
        }

        // 实时通话
        ArrayList<BaseAction> actions = new ArrayList<>();
        // Adds audio then video call actions, in that order, to the plus-button panel.
        actions.add(new AVChatAction(AVChatType.AUDIO));
        actions.add(new AVChatAction(AVChatType.VIDEO));
        avChatCustomization.actions = actions;

        // 右上角更多按钮
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        // The more-options button looks up the SessionConfig registered for the session id and
        // does nothing when none is registered.
        SessionCustomization.OptionsButton info = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                if (getSession(sessionId) != null) {
                    getSession(sessionId).showMoreOptions();
                }
            }
        };
        // Icon for the more-options button in this customization; the user-type customization uses
        // a different drawable.
        info.iconId = R.drawable.im_more12x;
        buttons.add(info);
        avChatCustomization.buttons = buttons;

        //添加表情贴图支持。
        avChatCustomization.withSticker = true;

        return avChatCustomization;
    }

    public static SessionCustomization getCustomizationForUserType(int userType) {
        // Rebuilds only when the user type differs from the last call. Alternating calls, for
        // example 1 then 2 then 1, build a new object each time, while customizations already
        // handed out stay as they were.
        if (cachedUserType != userType) {
            cachedUserType = userType;
            cachedCustomization = null;
            cachedCustomization = new SessionCustomization() {
                // 自定义贴图消息的示例。
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Delegates to the base class and adds no handling of its own.
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
            };

            // 定制+号点开后的内容，Action。
            ArrayList<BaseAction> actions = new ArrayList<>();
            // The plus panel offers image and video actions only, without the call actions used
            // for chats with oneself.
            actions.add(new ImageAction());
            actions.add(new VideoAction());

            cachedCustomization.actions = actions;

            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            SessionCustomization.OptionsButton info = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    if (getSession(sessionId) != null) {
                        getSession(sessionId).showMoreOptions();
                    }
                }
            };
            // Like the other customization, this button calls showMoreOptions on the registered
            // SessionConfig and does nothing when none is found.
            info.iconId = R.drawable.platform_common_more;
            buttons.add(info);
            cachedCustomization.buttons = buttons;

            //添加表情贴图支持。
            cachedCustomization.withSticker = true;
        }

        return cachedCustomization;
    }

    /**
     * 定制群聊界面
     */
    private static SessionCustomization getTeamCustomization(String tid) {
        // The basic and the advanced team customization are each built once and then reused for
        // every team chat. Each gets its own TeamAVChatAction, so a selection result reaches only
        // the action of the customization that received it.
        if (teamCustomization == null) {
            TeamAVChatAction avChatAction = new TeamAVChatAction(AVChatType.VIDEO);
            // Sets the global call flag in ConfigManager the first time a team customization is
            // built; later calls skip this.
            ConfigManager.getInstance().setAvChatEnabled(true);

            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new ImageAction());
            actions.add(new VideoAction());
            actions.add(avChatAction);
            // Passes the member-selection outcome from the team screen to the group video action,
            // which keeps the result of the selection.
            SessionTeamCustomization.SessionTeamCustomListener listener = new SessionTeamCustomization.SessionTeamCustomListener() {
                @Override
                public void onSelectedAccountFail() {
                    avChatAction.onSelectedAccountFail();
                }

                @Override
                public void onSelectedAccountsResult(ArrayList<String> accounts) {
                    avChatAction.onSelectedAccountsResult(accounts);
                }
            };

            teamCustomization = new SessionTeamCustomization(listener);
            teamCustomization.actions = actions;
        }

        // Built the same way as the basic team customization, with its own action instances, and
        // returned only for teams the cache reports as Advanced.
        if (advancedTeamCustomization == null) {
            TeamAVChatAction avChatAction = new TeamAVChatAction(AVChatType.VIDEO);
            ConfigManager.getInstance().setAvChatEnabled(true);

            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new ImageAction());
            actions.add(new VideoAction());
            actions.add(avChatAction);
            SessionTeamCustomization.SessionTeamCustomListener listener = new SessionTeamCustomization.SessionTeamCustomListener() {
                @Override
                public void onSelectedAccountFail() {
                    avChatAction.onSelectedAccountFail();
                }

                @Override
                public void onSelectedAccountsResult(ArrayList<String> accounts) {
                    avChatAction.onSelectedAccountsResult(accounts);
                }
            };

            advancedTeamCustomization = new SessionTeamCustomization(listener);
            advancedTeamCustomization.actions = actions;
        }

        // With no team id there is no team to look up, so the basic team customization is used.
        if (TextUtils.isEmpty(tid)) {
            return teamCustomization;
        }

        // Reads the team only from the local cache; a team that is not cached yet is treated as a
        // basic team.
        Team team = TeamDataCache.getInstance().getTeamById(tid);
        if (team != null && team.getType() == TeamTypeEnum.Advanced) {
            return advancedTeamCustomization;
        } else {
            return teamCustomization;
        }
    }

    /**
     * The parser is registered first so that incoming custom attachments are decoded into the
     * classes that registerAttachmentTypes maps to view holders. Without it those messages would
     * not arrive as the registered classes.
     */
    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerAttachmentTypes();
        //监听头像点击事件
        registerAvatarListener();
    }

    /**
     * 进入IM时上报红点数据
     */
    private static void reportRedPoints(String account, String userId) {
        // Serializes the account and user id with Gson and sends them as a UTF-8 JSON body.
        String json = new Gson().toJson(new RedPointRequest(account, userId));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Runs the request on the io scheduler and handles the outcome on the main thread. Success
        // and failure are only logged, and the caller does not wait for the result.
        ImRetrofitApi.Companion.getInstance().imBuryRedPoints(body)
                .compose(RxHelper.INSTANCE.resultJavaData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imBuryRedPoints -> {
                    Logger.log("redPointsSuccess");
                }, throwable -> {
                    Logger.log(throwable.getMessage());
                });
    }

    /**
     * 注册各种扩展消息类型的显示ViewHolder
     */
    private static void registerAttachmentTypes() {
        //系统音视频通话附件类型
        SessionRouter.registerType(AVChatAttachment.class, AvChatViewHolder.class);
        //自定义附件基类
        SessionRouter.registerType(CustomAttachment.class, CustomAttachmentHolder.class);
        //贴图附件类型
        SessionRouter.registerType(StickerAttachment.class, StickerHolder.class);
        //不认识的附件类型
        SessionRouter.registerDefaultType(UnknownAttachmentHolder.class);

        //测试的类型
        SessionRouter.registerType(CustomAttachmentTest.class, TestMessageHolder.class);
        //评价显示
        SessionRouter.registerType(CustomAttachmentEvaluate.class, EvaluateHolder.class);
        //咨询提示
        SessionRouter.registerType(CustomAttachConsult.class, ConsultHolder.class);
        //推荐助教
        SessionRouter.registerType(CustomAttachmentRecommendAssistant.class, RecommendAssistantHolder.class);
        //自定义点对点默认附件类型
        SessionRouter.registerType(DefaultCustomAttachment.class, PayDetail.class);
        // Sets the fallback holder again to the same class registered above, so attachment classes
        // without their own entry still show with UnknownAttachmentHolder.
        SessionRouter.registerDefaultType(UnknownAttachmentHolder.class);
        //自定义撤回提示类型
        SessionRouter.registerType(CustomAttachTipMsg.class, CustomTipHolder.class);
        // 自定义的订单消息
        SessionRouter.registerType(CustomAttachmentOrderStatus.class, OrderStatusViewHolder.class);
        //自定义 小提示类型
        SessionRouter.registerType(CustomAttachChatTipMsg.class, ChatTipViewHolder.class);
        //自定义 改时
        SessionRouter.registerType(CustomAttachModifyTime.class, ModifyTimeHolder.class);
        //自定义 拨打电话 通知消息
        SessionRouter.registerType(CustomAttachmentPhoneCallSystemNotice.class, PhoneCallSystemNoticeViewHolder.class);
        //自定义系统小提示
        SessionRouter.registerType(CustomSystemTips.class, SystemTipsHolder.class);
        // 专家推荐列表消息
        SessionRouter.registerType(CustomRecommendExpertListMsg.class, ExpertListHolder.class);
        // 完善资料扩展消息
        SessionRouter.registerType(CustomAttachConsultPerfectData.class, ConsultPerfectDataViewHolder.class);
        // 扩展卡片消息样式
        SessionRouter.registerType(CustomCustomerServiceCardAttachment.class, CustomerServiceHolder.class);
        // 扩展分享样式
        SessionRouter.registerType(CustomAttachmentShareMsg.class, ConfideShareHolder.class);
        // 咨询：接通情况扩展样式
        SessionRouter.registerType(CustomAttachConsultCallStatus.class, CallStatusHolder.class);
        // 助教：收到打赏信息
        SessionRouter.registerType(CustomAttachAssistantReceivedMoney.class, ReceivedMoneyViewHolder.class);
        // 筛选 - 自定义消息类型
        SessionRouter.registerType(CustomAttachmentFilter.class, PayDetail.class);
        // 确认下单 - 自定义消息类型
        SessionRouter.registerType(CustomAttachmentConfirmOrder.class, ConfirmOrderHolder.class);
        // 订单已完成 - 自定义消息类型
        SessionRouter.registerType(CustomAttachmentOrderAlreadyDone.class, AlreadyDoneOrderHolder.class);

        //灵犀问答消息
        SessionRouter.registerType(CustomAttachLingxiWhichQuestion.class, MultipleChoiceHolder.class);
        // Each question-and-answer attachment class maps to its own holder, so adding a new class
        // needs its own registerType call here.
        SessionRouter.registerType(CustomAttachLingxiAnswerQuestion.class, LingxiAnswerQuestionHolder.class);
        SessionRouter.registerType(CustomAttachLingxiFirstQuestion.class, LingxiFirstQuestionHolder.class);
        SessionRouter.registerType(CustomAttachLingXiJumpConfideList.class, LingXiJumpConfideListHolder.class);

        //问诊消息
        SessionRouter.registerType(CustomAttachmentInquiryReceive.class, InquiryReceiveViewHolder.class);
        // The inquiry start and end messages each have a separate holder, in addition to the
        // receive message registered just above.
        SessionRouter.registerType(CustomAttachmentInquiryStart.class, InquiryStartViewHolder.class);
        SessionRouter.registerType(CustomAttachmentInquiryEnd.class, InquiryEndViewHolder.class);
        // 处方消息
        SessionRouter.registerType(CustomAttachmentRecipel.class, RecipelViewHolder.class);

        //患者报到
        SessionRouter.registerType(CustomAttachmentPatientCheckIn.class, PatientCheckInViewHolder.class);
        //患者全部信息
        SessionRouter.registerType(CustomAttachmentPatientFullInfo.class, PatientFullInfoViewHolder.class);
        //患者发起的用药申请
        SessionRouter.registerType(CustomAttachmentPatientMedicineApply.class, MedicineApplyViewHolder.class);
    }

    /**
     * 注册头像点击监听
     */
    private static void registerAvatarListener() {
        // Replaces the SDK session listener with one that reacts only to plain avatar clicks. Long
        // clicks and ack-message clicks are left empty.
        NimServices.setSessionListener(new AppConfig() {

            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // Only clicks on incoming messages are handled, so tapping one's own avatar does
                // nothing.
                if (message.getDirect() == MsgDirectionEnum.In) {
                    // 接收的消息
                    if (getSession(message.getSessionId()) != null) {
                        // The chat type comes from the SessionConfig the open chat registered;
                        // with no registered config the click is ignored.
                        int chatType = getSession(message.getSessionId()).getChatType();
                        // Types 1 and 3 refresh the user info and type 2 calls the answer handler;
                        // any other value does nothing.
                        if (chatType == 1 || chatType == 3) {
                            // 刷新用户资料
                            getSession(message.getSessionId()).refreshUserInfo();
                        } else if (chatType == 2) {
                            getSession(message.getSessionId()).onAnswerAvatarClicked();
                        }
                    }
                }
            }

            // Deliberately empty, so long-pressing an avatar has no effect.
            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        });
    }

    /**
     * 打开聊天界面
     *
     * @param context     上下文
     * @param user_type   用户类型
     * @param account     目标帐号
     * @param anchor      锚点消息
     * @param sessionBean 会话配置
     */
    public static void startP2pSession(final Context context, final int user_type, final String account, final IMMessage anchor, final SessionConfig sessionBean) {
        // Writes the user type and peer account to the local log file before anything else
        // happens.
        LogFileManager.Companion.getInstance().logWithCaller("开启聊天：user_type = " + user_type + ", account = " +
                account);
        // The red-point report is sent before the login check, so it goes out even when IM still
        // needs to log in.
        reportRedPoints(account, AccountFacade.INSTANCE.getUserInfo().getUid());
        // When the client is logged out, the chat opens only from the login callback, after the
        // login succeeds. If the login fails no chat opens.
        if (NIMClient.getStatus() == StatusCode.UNLOGIN) {
            // 相当于IM重新登录
            final RequestCallback<LoginInfo> callback =
                    new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {
                            // The current uid is turned into a string and compared with the
                            // account. For example, uid 1001 and account "1001" match, so the
                            // self-chat path runs with no SessionConfig.
                            if (!("" + AccountFacade.INSTANCE.getUserInfo().getUid()).equals(account)) {
                                // This writes the user type into the caller's SessionConfig, so
                                // sessionBean must not be null on this path.
                                sessionBean.setUserType(user_type);
                                SessionRouter.startSession(context, account, SessionTypeEnum.P2P,
                                        SessionHelper.getCustomizationForUserType(user_type), anchor, sessionBean);
                            } else//进入自己界面的设置
                                SessionRouter.startSession(context, account, SessionTypeEnum.P2P, SessionHelper.getSessionCustomization(), anchor, null);
                        }

                        @Override
                        public void onFailed(int code) {
                            // Every failure code is uploaded under this tag before the user is
                            // told.
                            LogUploader.INSTANCE.upLoadLog("WYYXLogin", code, "login IM failed");
                            // As the comment below says, these two codes are treated as network
                            // problems and shown in a dialog the user must confirm. Other codes
                            // appear as a toast of the bare number.
                            if (code == 408 || code == 415) {
                                // 网络问题
                                new CommonDialog(context)
                                        .setMessageText("连接超时，请切换网络(4G/wifi)尝试")
                                        .setConfirmButton("知道了", null)
                                        .setDismissible(false).show();
                            } else {
                                ToastUtils.showToast(context, "" + code);
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {
                            // Any error thrown while uploading the log is caught and dropped, so a
                            // failed upload cannot throw from the SDK callback.
                            try {
                                LogUploader.INSTANCE.upLoadLog("IMLogin", -1, exception.toString());
                            } catch (Exception e) {
                            }
                        }
                    };
            //根据所有者uid重新登录IM
            String uid = "";
            // These stay empty when no user response is stored, and the login is then tried with
            // empty credentials.
            String yxToken = "";

            UserResponse userResponse = AccountFacade.INSTANCE.getUserResponse();
            if (userResponse != null) {
                uid = userResponse.getUid();
                yxToken = userResponse.getHxpwd();
            }
            // The callback above decides whether a chat opens once the login finishes.
            AccountFacade.INSTANCE.loginIm(uid, yxToken, callback);
        } else {
            // This is the same account check as in the login callback. The self-chat case here
            // calls createAvChatCustomization directly, which returns the same object as
            // getSessionCustomization.
            if (!("" + AccountFacade.INSTANCE.getUserInfo().getUid()).equals(account)) {
                sessionBean.setUserType(user_type);
                SessionRouter.startSession(context, account, SessionTypeEnum.P2P,
                        SessionHelper.getCustomizationForUserType(user_type), anchor, sessionBean);
            } else//进入自己界面的设置
                SessionRouter.startSession(context, account, SessionTypeEnum.P2P, SessionHelper.createAvChatCustomization(), anchor, null);
        }
    }

    /**
     * 打开群聊界面
     *
     * @param context 上下文
     * @param tid     群id
     */
    public static void startTeamSession(Context context, String tid) {
        // Opens a team chat with no anchor message and no SessionConfig.
        startTeamSessionWithMessage(context, tid, null, null);
    }

    public static void startTeamSessionWithMessage(Context context, String tid, IMMessage anchor, SessionConfig sessionConfig) {
        // The team id also selects the basic or advanced customization, using the team type held
        // in the local cache.
        SessionRouter.startSession(context, tid, SessionTypeEnum.Team, SessionHelper.getTeamCustomization(tid), anchor, sessionConfig);
    }
}
