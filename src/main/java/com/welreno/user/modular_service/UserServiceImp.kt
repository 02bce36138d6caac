/*
 * Implements the user-service interface that ARouter registers under /user/UserService, acting as
 * a facade that forwards login state, settings, privacy and unlock checks to UserInfoStore,
 * DataProvider, FingerPrintUtil and other helpers. Most setters use apply to change the objects
 * UserInfoStore returns in place, while saveUserInfo, updateUserInfo and saveUserSetting are the
 * calls that hand a whole object to the store. Both network calls subscribe on the io scheduler
 * and deliver their results on the main thread, so their listeners run on the UI thread. Both
 * unlock-screen launches set the isFromBackground extra to true.
 */
package com.welreno.user.modular_service

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.bean.VersionData
import com.welreno.user.api.service.IUserService
import com.welreno.user.mine.MineFragment
import com.welreno.user.safePrivate.FingerPrintCheckActivity
import com.welreno.user.safePrivate.FingerPrintUtil
import com.welreno.user.safePrivate.HandUnlockCheckActivity
import com.welreno.user.safePrivate.PrivacyActivity
import com.welreno.user.ui.InputPhoneActivity
import com.welreno.user.ui.login.RegisterAndLoginActivity
import com.welreno.user.ui.login.SecretActivity
import app.net.common.ApiResponse2
import app.net.common.HttpErrorConsumer
import app.net.common.RxHelper
import app.response.PrivacyContent
import app.store.DataProvider
import app.user.api.UserRepository
import app.user2.LoginHelper
import app.user2.UserInfoStore
import app.user2.UserSessionManager
import app.user3.UserResponse
import app.user3.UserSettings
import app.util.ActivityStack
import app.util.UpdateDialog
import app.onekeylogin.OneKeyLoginManager as OneKeyManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import im.ImManager
import version.VersionChecker
import privacy.PrivacyDialogManager
import listener.SecretDataListener
import listener.UpdateVersionListener
import listener.UserInfoListener
import tools.AppUtils

@Route(path = "/user/UserService")
class UserServiceImp : IUserService {

    override fun init(context: Context?) {

    }


    override fun isLogin(): Boolean {
        return UserInfoStore.isLogin()
    }

    /**
     * A null user is written to the store and chat data is then wiped, so the session and IM state
     * are reset together.
     */
    override fun clearUserInfo() {
        UserInfoStore.saveUserInfo(null)
        ImManager.clearImData()
    }

    override fun hasUpdate(): Boolean {
        return DataProvider.local.hasUpdate()
    }

    override fun getRedPocketTime(): Long {
        return DataProvider.local.getRedPocketTime()
    }

    override fun putRedPocketTime(time: Long) {
        DataProvider.local.putRedPocketTime(time)
    }

    override fun isFirstStart(): Boolean {
        var firstStart = false
        // A missing settings object counts as version 0, so any installed version code above 0
        // reports a first start.
        var lastVersionCode: Int = UserInfoStore.getUserSetting()?.lastVersionCode ?: 0
        val versionCode = AppUtils.getVersionCode(BaseApp.getInstance())
        // Example: stored 11 and installed 12 give true and write 12 to the settings object, so a
        // later call on that same object sees 12 < 12 and returns false. With no settings object
        // nothing is recorded, so every call returns true.
        if (lastVersionCode < versionCode) {
            firstStart = true
            val userSetting = UserInfoStore.getUserSetting()
            userSetting?.apply {
                this.lastVersionCode=versionCode
            }

        }
        return firstStart
    }

    override fun isFirstLogin(): Boolean {
        val userInfo = UserInfoStore.getUserInfo()
        // Only the value 1 means first login; setFirstLogin writes 2 for false, and a missing user
        // also gives false.
        return userInfo != null && userInfo.firstLogin == 1
    }

    override fun isBindPhone(): Boolean {
        val userInfo = UserInfoStore.getUserInfo()
        // A null user, a null inner userInfo and an empty phone all count as not bound.
        return !TextUtils.isEmpty(userInfo?.userInfo?.phone)
    }

    override fun getChatTeamHisShow(): Boolean {
        val userSetting = UserInfoStore.getUserSetting()
        // Without a settings object this reports true, the same as when the team chat history has
        // already been shown.
        return userSetting?.chatTeamHisShowed ?: true
    }

    override fun setChatTeamHisShowed(showed: Boolean) {
        // When no settings object exists, the value is silently dropped.
        UserInfoStore.getUserSetting()?.apply {
            chatTeamHisShowed = showed
        }

    }

    /**
     * 获取安全隐私界面开关点击状态
     */
    override fun isSafePrivacyClicked(): Boolean {
        val userSetting = UserInfoStore.getUserSetting()
        // Defaults to true when no settings object exists.
        return userSetting?.meSafePrivateIsClick ?: true
    }

    /**
     * 保存安全隐私界面开关点击状态
     */
    override fun putSafePrivacyClicked(clicked: Boolean) {
        UserInfoStore.getUserSetting()?.apply {
            meSafePrivateIsClick = clicked
        }
    }

    override fun getMineFragment(): Fragment {
        return MineFragment()
    }

    override fun getUserResponse(): UserResponse? {
        return UserInfoStore.getUserInfo()
    }

    override fun getUserSetting(): UserSettings? {
        return UserInfoStore.getUserSetting()
    }

    override fun loginByOneKeyLogin(context: Context, isOpenDialog: Boolean): Boolean {
        // Returns whatever the one-key login manager reports; isOpenDialog is passed through
        // unchanged.
        return OneKeyManager.tryLogin(context, isOpenDialog)
    }

    override fun updateUI(fragment: Fragment) {
        // Other fragment types are ignored, so only a MineFragment, such as the one
        // getMineFragment creates, is refreshed.
        if (fragment is MineFragment) {
            fragment.refreshMineState()
        }
    }

    /**
     * Only clears the stored login state through UserSessionManager; loginUtilsLogout calls its
     * logout method instead.
     */
    override fun logoutlearLocal() {
        UserSessionManager.clearLoginState()
    }

    override fun inputPhoneIntent(activity: Activity, smsAction: String): Intent {
        return InputPhoneActivity.createIntent(activity, smsAction)
    }

    override fun setTrendsSafeTip(status: Boolean) {
        FingerPrintUtil.getInstance().setTrendsClick(status)
    }

    override fun errorAgainTime(): Long {
        // Reads a static field on FingerPrintUtil rather than going through its instance.
        return FingerPrintUtil.fingerLockTime
    }

    override fun safeTipViewGone(): Boolean {
        // Any one of these conditions gives true: not logged in, fingerprint enabled, a non-empty
        // gesture password, or the trends tip already clicked. Example: logged in, no fingerprint,
        // empty gesture password and trends not clicked give false.
        return if (!isLogin() || FingerPrintUtil.getInstance().isFingerPrintEnabled()
                        || !TextUtils.isEmpty(FingerPrintUtil.getInstance().getGesturePassword())
                        || FingerPrintUtil.getInstance().isTrendsClick()
        ) {
            true
        } else {
            false
        }
    }


    @SuppressLint("CheckResult")
    override fun getSecretDataApi(activity: Activity, listener: SecretDataListener) {
        UserRepository.api
                .getSecretData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ApiResponse2<PrivacyContent>> {
                    override fun accept(response: ApiResponse2<PrivacyContent>) {
                        // Only code 0 together with is_open equal to 1 opens SecretActivity with
                        // the returned content. Any other code, an is_open other than 1, or any
                        // HTTP error calls onOtherAction, so the listener receives no callback
                        // when the page opens.
                        if (response.code == 0) {

                            if (response.data.is_open == 1) {
                                SecretActivity.start(activity, response.data.content)
                            } else {
                                listener.onOtherAction()
                            }
                        } else {
                            listener.onOtherAction()
                        }

                    }
                }, object : HttpErrorConsumer() {
                    override fun accept(msg: String) {
                        listener.onOtherAction()
                    }
                })
    }

    override fun getSecretPageRequestOkCode(): Int {
        // Exposes SecretActivity's result code so callers outside this module can match it in
        // their activity-result handling.
        return SecretActivity.getResultCode()
    }

    override fun checkUpVersion(activity: Activity, listener: UpdateVersionListener) {
        VersionChecker.getInstance().checkUpdate(activity, object : VersionChecker.Callback {
            // On failure neither listener callback runs, and the stored update flag keeps its
            // previous value.
            override fun onFailed() {
            }

            override fun onResult(version: VersionData?) {
                // A null version passes a null ver into isNewVersion. The answer chooses the
                // listener callback and also sets the flag that hasUpdate later reads from
                // DataProvider.local.
                val needUpdate: Boolean = VersionChecker.getInstance().isNewVersion(activity, version?.ver)
                if (activity != null && needUpdate) {
                    listener.onNeedUpdate()
                    // hasUpdate returns true after this branch until a later check stores false.
                    DataProvider.local.putUpdate(true)
                    UpdateDialog(activity)
                            .withVersion(version)
                            .withCancelable(false)
                            .show()
                } else {
                    listener.onNoUpdate()
                    DataProvider.local.putUpdate(false)
                }
            }
        })
    }

    override fun getUserInfo(): UserResponse.UserInfo2? {
        return UserInfoStore.getUserInfo()?.userInfo
    }

    @SuppressLint("CheckResult")
    override fun getUserInfoFromApi(listener: UserInfoListener) {
        DataProvider.http.getUserInfo()
                .compose(RxHelper.resultJavaData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<UserResponse> {
                    override fun accept(response: UserResponse) {
                        // An exception thrown inside the listener's apiResponse is caught and
                        // reported through onFailure with its toString text, so it does not reach
                        // the Rx error path.
                        try {
                            listener.apiResponse(response)
                        } catch (e: Exception) {
                            listener.onFailure(e.toString())
                        }
                    }
                }, object : HttpErrorConsumer() {
                    override fun accept(msg: String) {
                        listener.onFailure(msg)
                    }
                })
    }

    override fun setUserInfo(userInfo: UserResponse.UserInfo2?) {
        // Replaces only the nested userInfo on the stored response object, in place. Nothing
        // happens when no user is stored, and unlike updateUserInfoSp this does not call into the
        // store.
        UserInfoStore.getUserInfo()?.apply {
            this.userInfo = userInfo
        }
    }

    override fun setUserResponse(userInfo: UserResponse?) {
        UserInfoStore.saveUserInfo(userInfo)
    }

    override fun updateUserInfoSp(userInfo: UserResponse.UserInfo2?) {
        UserInfoStore.updateUserInfo(userInfo)
    }

    override fun updateUserSetingSp(userSetting: UserSettings?) {
        UserInfoStore.saveUserSetting(userSetting)
    }

    override fun startFromGuide(context: Context, isBindPhone: Boolean, isFromGudile: Boolean) {
        RegisterAndLoginActivity.startWithGuide(context, isBindPhone, isFromGudile)
    }

    override fun loginWayIntent(context: Context): Intent {
        return RegisterAndLoginActivity.createIntent(context)
    }

    override fun wxBindToInputhonePage(activity: Activity) {
        InputPhoneActivity.start(activity, "wxbind", null, false)
    }

    override fun hasPrivacyDialog(): Boolean {
        // Reports only whether the manager holds a dialog instance, not whether it is visible;
        // initPrivacyDialog, privacyDialogIsShow and showPrivacyDialog all work on the same
        // manager singleton.
        if (PrivacyDialogManager.getInstance().dialog == null) {
            return false
        } else {
            return true
        }
    }

    override fun privacyDialogIsShow(): Boolean {
        return PrivacyDialogManager.getInstance().dialog?.isShowing
                ?: return true
    }

    override fun showPrivacyDialog() {
        PrivacyDialogManager.getInstance().dialog?.show()
    }

    override fun initPrivacyDialog(activity: Activity, content: String, time: String) {
        PrivacyDialogManager.getInstance().initDialog(activity, content, time)
    }

    override fun shouldShowFingerPage(activity: Activity) {
        // Skipping this when the current activity is already one of the two check screens stops a
        // new unlock screen from opening over itself; the unlock check must also have expired.
        if (activity !is HandUnlockCheckActivity && activity !is FingerPrintCheckActivity
                && FingerPrintUtil.getInstance().isUnlockCheckExpired()) {
            // The screen is started from the top of ActivityStack, not from the activity passed
            // in, so it opens over whatever is frontmost.
            ActivityStack.instance.getTopActivity().startActivity(Intent(ActivityStack.instance.getTopActivity(), HandUnlockCheckActivity::class.java).apply {
                putExtra("isFromBackground", true)
            })
        }
    }

    override fun loginUtilsLogout() {
        UserSessionManager.logout()
    }

    override fun shouldShowFingerPageFromKill(activity: Activity, isSplashActivity: Boolean) {
        // After a restart, the unlock screen opens only from the splash activity and only when
        // unlock is enabled, without the expiry check that shouldShowFingerPage uses.
        if (FingerPrintUtil.getInstance().isUnlockEnabled() && isSplashActivity) {
            activity.startActivity(Intent(activity, HandUnlockCheckActivity::class.java).apply {
                putExtra("isFromBackground", true)
            })
        }
    }

    override fun setChannelId() {
        LoginHelper.syncChannelId()
    }

    override fun privacyIntent(activity: Activity): Intent {
        return Intent(activity, PrivacyActivity::class.java)
    }

    override fun setFirstLogin(first: Boolean) {
        // true is stored as 1 and false as 2, matching isFirstLogin, which treats only 1 as a
        // first login; with no stored user nothing changes.
        val isLoginInt = if (first) 1 else 2
        UserInfoStore.getUserInfo()?.apply {
            this.firstLogin = isLoginInt
        }
    }

    override fun putUnlockCheckSuccessTime(time: Long) {
        // Only the object UserInfoStore returns is changed; updateUserSetingSp is the method here
        // that passes settings to saveUserSetting.
        UserInfoStore.getUserSetting()?.apply {
            this.unLockCheckSuccessTime = time
        }
    }
}
