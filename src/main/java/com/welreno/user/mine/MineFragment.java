/*
 * Drives the "mine" tab: it shows the stored user's name, join text and four counters, or a
 * logged-out placeholder, plus a new-coupon badge and an update dot, and sends taps on its rows to
 * native screens, H5 pages or other modules' services. initView binds the views, registers with
 * EventBus, loads share text and asks for the coupon count. onResume and refreshMineState redraw
 * from UserInfoStore, while pull-to-refresh reloads the user from the network and then calls
 * refreshMineState again. The userInfo field is shared by bindUserInfo, the background event
 * handler and the login checks in onClick.
 */
package com.welreno.user.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config2.HttpConfig;
import app.net.common.ApiResponse2;
import app.net.common.CommonParams;
import app.net.common.HttpErrorConsumer;
import app.net.common.RxHelper;
import app.onekeylogin.OneKeyLoginManager;
import app.user2.UserInfoStore;
import app.user3.UserResponse;
import app.user3.UserResponse.UserInfo2;
import app.util.ClickGuard;
import app.util.EventTracker;
import app.store.DataProvider;
import com.bumptech.glide.Glide;
import account.LoginStateEvent;
import event.LoginEvent;

import com.obtenia.course.api.ICourseService;
import com.obtenia.webview.H5Params;
import com.obtenia.webview.NewH5Activity;
import com.obtenia.ydlcommon.base.BaseFragment;
import com.obtenia.ydlcommon.view.JumpTextView;
import com.obtenia.ydlcommon.view.dialog.YDLShareDialog;
import com.obtenia.ydlcommon.view.widgets.BorderCircleImageView;
import com.welreno.consultant.api.IConsultantService;
import com.welreno.dynamic.api.IDynamicService;
import com.welreno.im.api.service.IImService;
import com.welreno.user.R;
import com.welreno.user.api.service.IAppService;
import com.welreno.user.safePrivate.PrivacyActivity;

import app.link.ServiceLocator;

import de.greenrobot.event.EventBus;

import wallet.CouponCountData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import user.mine.data.MineRepositoryImpl;

import datasource.GlobalConfig;

import message.SysMsgParam;

/**
 * @类名: MineFragment
 * @描述: 我的页面
 */
public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Captured in onCreate and used for login prompts, the share dialog and service launches, so
     * those paths run only after onCreate.
     */
    private Activity activity;
    /**
     * Last profile passed to bindUserInfo, or written by the background EventBus handler; onClick
     * opens PersonalInfoActivity only while it is non-null.
     */
    public UserInfo2 userInfo;
    public TextView userNameView;
    public BorderCircleImageView headImageView;
    public ImageView backgroundImageView;
    private TextView testRecordNumView;
    private TextView fansNumView;
    private TextView trendNumView;
    private TextView registTimeView;
    private TextView attentionNumView;
    public JumpTextView accountSettingView, accountPrivacyView, accountHelpView,
            aboutUsView, accountShareView, accountEnterView;
    private Button changeButton;
    /**
     * The four share fields are defaults for showShareDialog; loadShareInfo overwrites all four
     * together when the global config has share data.
     */
    public String shareTitle = "知心岛-专业心理咨询平台";
    public String shareDescription = "帮您解决各种恋爱情感、婚姻、生活烦恼";
    public String shareCoverUrl = "http://cdn.mindcare.example/v1/images/logo320.png";
    public String shareUrl = "http://m.mindcare.example/app";
    public TextView tipView;
    private View newCouponView;
    private CardView durationCardView;
    /**
     * Every exit path of refreshUserInfo and onUserInfoLoaded sets refreshing to false, so the
     * spinner stops on success, on failure and on an early return.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView mineLogoView;
    private JumpTextView jumpTestView;

    /**
     * Called when the red packet row is tapped. A success with code 0 hides the new-coupon badge;
     * errors go to an empty handler, so the badge stays as it was.
     */
    @SuppressLint("CheckResult")
    private void requestCouponStatus() {
        // Runs the request on the io scheduler and delivers on the main thread, so
        // onCouponStatusResult can touch views directly.
        MineRepositoryImpl.Companion.getInstance().getSysMsgList2(new SysMsgParam("1", 1))
                .compose(RxHelper.netCheck())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    onCouponStatusResult(response);
                }, (throwable) -> {
                });
    }

    /**
     * Called at the end of every refreshMineState, so the change button stays hidden after each
     * redraw.
     */
    private void hideChangeButton() {
        changeButton.setVisibility(View.GONE);
    }

    private void hideConsultAssistant() {
        IConsultantService consultantService = ServiceLocator.Companion.get(IConsultantService.class);
        consultantService.hideConsultAssistantMineDialog();
    }

    /**
     * Chooses between the stored profile and a logged-out placeholder. The placeholder resets
     * every counter to "0" and hides the badge with INVISIBLE, which keeps its layout space.
     */
    private void updateUserView() {
        if (UserInfoStore.INSTANCE.isLogin()) {
            UserInfo2 info = UserInfoStore.INSTANCE.getUserInfo().getUserInfo();
            bindUserInfo(info);
        } else {
            //设置未登录状态
            userNameView.setText("未登录");
            registTimeView.setText("点击登录/注册");
            headImageView.setImageResource(R.drawable.platform_head_place_hold_pic);
            attentionNumView.setText("0");
            trendNumView.setText("0");
            fansNumView.setText("0");
            testRecordNumView.setText("0");
            newCouponView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null response or any code other than 0 leaves the badge unchanged.
     */
    private void onCouponStatusResult(ApiResponse2<?> response) throws Exception {
        if (response != null && response.code == 0) {
            newCouponView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example: a count of 3 shows the badge and a count of 0 hides it; when data is null the badge
     * keeps its current state.
     */
    private void onCouponCountResult(ApiResponse2<CouponCountData> response) throws Exception {
        if (response.data != null) {
            if (response.data.count > 0) {
                newCouponView.setVisibility(View.VISIBLE);
            } else {
                newCouponView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws if the fragment is not attached; in onCreate it is attached, so
        // the cached activity is set here.
        activity = requireActivity();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView; the isRegistered check means unregister only
        // runs when that registration happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Stops the spinner before anything that can throw. It stores the new profile, then redraws
     * through refreshMineState; any exception, such as the store holding no user, is dropped and
     * the view keeps its old values.
     */
    private void onUserInfoLoaded(UserResponse user) throws Exception {
        swipeRefreshLayout.setRefreshing(false);
        try {
            UserInfoStore.INSTANCE.getUserInfo().setUserInfo(user.getUserInfo());
            refreshMineState();
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("CheckResult")
    private void requestCouponCount() {
        // With no stored user the request is skipped, so logged-out users never fetch a coupon
        // count. It runs again from the LoginStateEvent handler.
        if (UserInfoStore.INSTANCE.getUserInfo() == null) return;

        MineRepositoryImpl.Companion.getInstance().getNewCoupon(new CommonParams())
                .compose(RxHelper.netCheck())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    onCouponCountResult(response);
                }, (throwable) -> {
                });
    }

    //账号信息
    private void bindUserInfo(UserInfo2 info) {
        // Assigned before the null check, so a null profile clears the field while leaving the
        // views as they were.
        userInfo = info;
        if (info == null) {
            return;
        }
        String nickName = info.getNick_name();
        // A null or empty nickname shows the placeholder text instead.
        if (!TextUtils.isEmpty(nickName)) {
            userNameView.setText(nickName);
        } else {
            userNameView.setText("昵称未设置");
        }
        attentionNumView.setText(String.valueOf(info.getAttentionNum()));
        trendNumView.setText(String.valueOf(info.getTrendNum()));
        fansNumView.setText(String.valueOf(info.getFansNum()));
        testRecordNumView.setText(String.valueOf(info.getTestRecordNum()));
        // The join text is shown exactly as the profile holds it, with no formatting.
        registTimeView.setText(info.getRegistTime());
        // The card is always made visible once a profile is bound, even if later fields are
        // missing.
        durationCardView.setVisibility(View.VISIBLE);
        // A null head URL keeps whatever image is shown; for a non-null URL the placeholder and
        // error images are both the default head.
        if (info.getHead() != null) {
            Glide.with(this).load(info.getHead()).dontAnimate()
                    .placeholder(R.drawable.platform_head_place_hold_pic)
                    .error(R.drawable.platform_head_place_hold_pic)
                    .into(headImageView);
        }
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // Uses the platform FragmentManager of the host activity to show the dialog with the share
        // fields, which are either defaults or values from loadShareInfo.
        FragmentManager fm = getActivity().getFragmentManager();
        YDLShareDialog.Factory.createDefault(activity, shareTitle, shareUrl, shareDescription, shareCoverUrl).show(fm, "lose");
    }

    /**
     * 显示咨询助手
     */
    private void showConsultAssistant() {
        IConsultantService consultantService = ServiceLocator.Companion.get(IConsultantService.class);
        consultantService.showConsultAssistantMineDialog(getActivity());
    }

    /**
     * 刷新用户信息
     */
    @SuppressLint("CheckResult")
    private void refreshUserInfo() {
        // Requires a stored user with a non-null uid and access token. Either gap stops the
        // spinner and returns without a request.
        UserResponse user = UserInfoStore.INSTANCE.getUserInfo();
        if (user == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        String uid = user.getUid();
        String accessToken = user.getAccessToken();
        if (uid == null || accessToken == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // On success onUserInfoLoaded stores the profile and redraws; on an HTTP error the
        // consumer only stops the spinner, so the old profile stays on screen.
        DataProvider.INSTANCE.getHttp().getUserInfo().compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((userResponse) -> {
                            onUserInfoLoaded(userResponse);
                        },
                        new HttpErrorConsumer() {
                            @Override
                            public void accept(@NotNull String msg) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                );
    }

    /**
     * 获取分享的信息
     */
    public void loadShareInfo() {
        // Each level of the global info is null-checked; if any level or app_share is missing, the
        // defaults stay. Each field is copied as it is, so a null field in app_share replaces its
        // default with null.
        if (GlobalConfig.Companion.getInstance().getGlobalInfo() != null && GlobalConfig.Companion.getInstance().getGlobalInfo().info != null) {
            if (GlobalConfig.Companion.getInstance().getGlobalInfo().info.app_share != null) {
                //获取分享的基础信息
                shareTitle = GlobalConfig.Companion.getInstance().getGlobalInfo().info.app_share.title;
                shareDescription = GlobalConfig.Companion.getInstance().getGlobalInfo().info.app_share.descrip;
                shareCoverUrl = GlobalConfig.Companion.getInstance().getGlobalInfo().info.app_share.cover_url;
                shareUrl = GlobalConfig.Companion.getInstance().getGlobalInfo().info.app_share.dl_url;
            }
        }

    }

    /**
     * greenrobot EventBus calls onEvent methods on the posting thread; a login state change
     * fetches the coupon count again, and that call returns early when the user is logged out.
     */
    public void onEvent(LoginStateEvent event) {
        requestCouponCount();
    }

    /**
     * EventBus calls onEventBackgroundThread off the main thread, so this handler only replaces
     * the field and touches no views; a payload without a profile is ignored.
     */
    public void onEventBackgroundThread(UserResponse user) {
        if (user != null && user.getUserInfo() != null) {
            userInfo = user.getUserInfo();
        }
    }

    @Override
    public void onRefresh() {
        // Both requests start together; only the user info request controls the spinner.
        refreshUserInfo();
        requestCouponCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from stored state on every resume, without a network call.
        refreshMineState();
    }

    /**
     * Shared by onResume and onUserInfoLoaded, so a network refresh and a return to the tab redraw
     * the same way.
     */
    public void refreshMineState() {
        //更新用户信息
        updateUserView();
        //有更新时显示关于我们的红点
        if (DataProvider.INSTANCE.getLocal().hasUpdate()) {
            aboutUsView.setLeftRedDotVisibility(View.VISIBLE);
        } else {
            aboutUsView.setLeftRedDotVisibility(View.GONE);
        }
        hideChangeButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the name or the join card only calls tryLogin. The branches below return early
        // when tryLogin returns false and continue only when it returns true.
        if (id == R.id.text_userName || id == R.id.cv_duration) {
            OneKeyLoginManager.INSTANCE.tryLogin(activity, true);
        } else if (id == R.id.iv_edit_info) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            if (userInfo != null) {
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
            }
        } else if (id == R.id.img_head) {
            // ClickGuard drops quick repeat taps on the avatar before the login check runs.
            if (ClickGuard.isFastClick()) return;
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            if (userInfo != null) {
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
            }
        } else if (id == R.id.ll_account) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            startActivity(new Intent(getActivity(), AccountHistoryActivity.class));
        } else if (id == R.id.ll_red_packet) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            // Sends the coupon status request before opening the red packet screen, so the badge
            // can be hidden by the time the user comes back.
            requestCouponStatus();
            IAppService appService = ServiceLocator.Companion.get(IAppService.class);
            appService.myRedPockIntent(activity);
        } else if (id == R.id.ll_fans) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            // H5 targets here are built by adding a path to a base URL from HttpConfig.
            H5Params params = new H5Params(HttpConfig.Companion.getDynamicAppKey() + "mine/fans-list", null);
            NewH5Activity.launch(getActivity(), params);
        } else if (id == R.id.ll_guanzhu) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            H5Params params = new H5Params(HttpConfig.Companion.getDynamicAppKey() + "mine/follow-per", null);
            NewH5Activity.launch(getActivity(), params);
        } else if (id == R.id.ll_my_trends) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            EventTracker.getInstance().beginProperties().putString("mine_name", "我的动态").trackEvent("mine");
            // An exception while getting or starting the intent is dropped, so the tap then does
            // nothing.
            try {
                //打开我的动态界面。
                IDynamicService dynamicService = ServiceLocator.Companion.get(IDynamicService.class);
                Intent dynamicActivityIntent = dynamicService.getMyTrendsActivityIntent(activity);
                startActivity(dynamicActivityIntent);
            } catch (Exception ignored) {
            }

        } else if (id == R.id.jtv_account_setting) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            startActivity(new Intent(getActivity(), AccountSettingActivity.class));
        } else if (id == R.id.jtv_account_privacy) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            // Records in the user settings that the privacy row was tapped and hides its dot at
            // once, without waiting for a redraw.
            UserInfoStore.INSTANCE.getUserSetting().setMeSafePrivateIsClick(true);
            accountPrivacyView.setLeftRedDotVisibility(View.GONE);
            startActivity(new Intent(getActivity(), PrivacyActivity.class));
        } else if (id == R.id.ll_trade_order) {
            //预约订单
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            EventTracker.getInstance().beginProperties().putString("mine_name", "预约订单").trackEvent("mine");
            H5Params params = new H5Params(HttpConfig.Companion.getApiRoot() + "wb/user/order/list?needOrderHelperAlert=1", null);
            NewH5Activity.launch(getActivity(), params);
        } else if (id == R.id.ll_my_courses) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            ICourseService service = ServiceLocator.Companion.get(ICourseService.class);
            service.startMyCourseActivity(activity);
        } else if (id == R.id.ll_call_order) {
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            EventTracker.getInstance().beginProperties().putString("mine_name", "倾诉记录").trackEvent("mine");
            H5Params params = new H5Params(HttpConfig.Companion.getMH5Url() + "confideOrderList", null);
            NewH5Activity.launch(getActivity(), params);
        } else if (id == R.id.jtv_account_help) {
            H5Params params = new H5Params(HttpConfig.Companion.getDynamicAppKey() + "help/", "");
            params.setShowMenu(true);
            NewH5Activity.launch(getActivity(), params);
        } else if (id == R.id.jtv_account_enter) {
            // Uses the join URL from the global config when it is present and non-empty, and the
            // fixed URL in the else branch otherwise.
            if (GlobalConfig.Companion.getInstance().getGlobalInfo() != null && GlobalConfig.Companion.getInstance().getGlobalInfo().info != null && !TextUtils.isEmpty(GlobalConfig.Companion.getInstance().getGlobalInfo().info.join_doctor_url)) {
                H5Params params = new H5Params(GlobalConfig.Companion.getInstance().getGlobalInfo().info.join_doctor_url, null);
                NewH5Activity.launch(getActivity(), params);
            } else {
                H5Params params = new H5Params("http://m.mindcare.example/enter?", null);
                NewH5Activity.launch(getActivity(), params);
            }

        } else if (id == R.id.ll_my_test_log) {
            //测试记录列表
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            EventTracker.getInstance().beginProperties().putString("mine_name", "测试记录").trackEvent("mine");
            H5Params params = new H5Params(HttpConfig.Companion.getApiRoot() + "ceshi/my-test", "测试记录");
            NewH5Activity.launch(getActivity(), params);
        } else if (id == R.id.jtv_account_share) {
            //分享
            showShareDialog();
        } else if (id == R.id.jtv_about_us) {
            //关于我们
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        } else if (id == R.id.jtv_introduce) {
            H5Params params = new H5Params("https://m.mindcare.example/about", "网站介绍");
            NewH5Activity.launch(getActivity(), params);
        } else if (id == R.id.ll_reward) {
            //我的赏金
            if (!OneKeyLoginManager.INSTANCE.tryLogin(activity, true)) return;
            H5Params params = new H5Params(HttpConfig.Companion.getDynamicAppKey() + "course/invite-record", null);
            NewH5Activity.launch(getActivity(), params);
        } else if (id == R.id.btn_change) {
        } else if (id == R.id.jtv_test) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            jumpTestView.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);

            jumpTestView.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_mine_fragment_mine;
    }

    /**
     * 页面可见性变化时回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The consult assistant is shown only when the tab is both visible and resumed; any other
        // combination hides it.
        if (isVisibleToUser && isResumed()) {
            //显示咨询助手
            showConsultAssistant();
        } else {
            //隐藏咨询助手
            hideConsultAssistant();
        }
        // When the tab becomes visible while resumed, the resume refresh runs again so the profile
        // and dots redraw.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void initView() {
        // Registers only once; onDestroy unregisters it. Registration has to happen before any
        // login events are posted for this fragment to receive them.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeRefreshLayout = getRootView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.platform_main_theme));
        // Places the refresh spinner between offsets 0 and 200 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(false, 0, 200);
        backgroundImageView = getRootView().findViewById(R.id.img_bg);
        headImageView = getRootView().findViewById(R.id.img_head);
        userNameView = getRootView().findViewById(R.id.text_userName);
        registTimeView = getRootView().findViewById(R.id.tv_duration);
        durationCardView = getRootView().findViewById(R.id.cv_duration);
        attentionNumView = getRootView().findViewById(R.id.tv_attention_num);
        changeButton = getRootView().findViewById(R.id.btn_change);
        trendNumView = getRootView().findViewById(R.id.tv_trend_num);
        fansNumView = getRootView().findViewById(R.id.tv_fans_tv);
        testRecordNumView = getRootView().findViewById(R.id.tv_test_record_num);
        accountSettingView = getRootView().findViewById(R.id.jtv_account_setting);
        accountPrivacyView = getRootView().findViewById(R.id.jtv_account_privacy);
        accountHelpView = getRootView().findViewById(R.id.jtv_account_help);
        aboutUsView = getRootView().findViewById(R.id.jtv_about_us);
        accountShareView = getRootView().findViewById(R.id.jtv_account_share);
        accountEnterView = getRootView().findViewById(R.id.jtv_account_enter);
        jumpTestView = getRootView().findViewById(R.id.jtv_test);
        tipView = getRootView().findViewById(R.id.tishi);
        newCouponView = getRootView().findViewById(R.id.view_new_coupon);
        mineLogoView = getRootView().findViewById(R.id.iv_mine_logo);
        headImageView.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        accountSettingView.setOnClickListener(this);
        accountPrivacyView.setOnClickListener(this);
        accountHelpView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        accountEnterView.setOnClickListener(this);
        accountShareView.setOnClickListener(this);
        durationCardView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        jumpTestView.setOnClickListener(this);
        // The fragment receives pull-to-refresh through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        // These rows have no fields and are used only for their click; their ids are matched in
        // onClick.
        getRootView().findViewById(R.id.ll_trade_order).setOnClickListener(this);
        getRootView().findViewById(R.id.jtv_introduce).setOnClickListener(this);
        getRootView().findViewById(R.id.iv_edit_info).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_reward).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_my_courses).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_red_packet).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_call_order).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_account).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_guanzhu).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_my_trends).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_fans).setOnClickListener(this);
        getRootView().findViewById(R.id.ll_my_test_log).setOnClickListener(this);
        //加载我的分享信息
        loadShareInfo();
        //初始化logo
        Glide.with(this).load("https://static.mindcare.example/banner/bottombanner@2x.png").into(mineLogoView);
        //刷新优惠券状态
        requestCouponCount();
    }

    /**
     * Only a logged-in event redraws the user view and sends the stored head URL to the IM
     * service; any exception, such as a missing user or service, is dropped.
     */
    public void onEvent(LoginEvent event) {
        if (event.isLoggedIn()) {
            updateUserView();
            try {
                IImService im = ServiceLocator.Companion.get(IImService.class);
                im.updateUserHead(UserInfoStore.INSTANCE.getUserInfo().getUserInfo().getHead());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Static accessor that returns the private refresh layout of the given instance. It is null
     * until initView has run on that instance.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(MineFragment instance) {
        return instance.swipeRefreshLayout;
    }

}
