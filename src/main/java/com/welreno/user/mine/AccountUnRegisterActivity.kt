/*
 * Shows account-deletion terms from a bundled HTML page and, once the user confirms a warning
 * dialog, sends UserForbidLoginParam through UserRepository.isUserForbidden. The request runs on
 * the IO scheduler and reports back on the main thread. A true result shows a toast, posts a
 * logout event on EventBus and closes the screen. An error shows a retry toast instead.
 */
package com.welreno.user.mine

import android.annotation.SuppressLint
import android.view.Gravity
import android.webkit.WebView
import android.widget.TextView
import app.user.api.UserRepository
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import com.welreno.user.http.request.UserForbidLoginParam
import app.config5.StatusBarConfig
import de.greenrobot.event.EventBus
import ui.dialog.CommonDialog
import accountevents.LogoutEvent as UnregisterEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_account_un_register.*
import toast.ToastUtils

class AccountUnRegisterActivity : BaseActivity() {

    override fun layoutResId(): Int {
        return R.layout.activity_account_un_register
    }


    override fun getStatusViewOptions(): StatusBarConfig {

        return StatusBarConfig(true, true)
    }

    override fun initDataAndEvent() {

        val webView:WebView=web_view
        // The page is read from the app's assets, so it shows without a network connection.
        webView.loadUrl("file:///android_asset/html/accountUnregister.html")
        val submit:TextView=tv_unregister
        // Tapping only opens the confirmation dialog; the request is sent from its confirm button.
        submit.setOnClickListener {
            CommonDialog(this)
                    .setTitleText("确定注销账号？")
                    .setTitleColor(R.color.platform_color_242424)
                    .setMessageText("""
                    1.您的账号内如有剩余金额，如未用完，视为放弃将被清零；

                    2.您的订单（已购买的咨询、课程、测评等）将被终止且无法继续接受服务；
                    """.trimIndent())
                    .setMessageGravity(Gravity.LEFT)
                    .setMessageTextColor(R.color.platform_color_666666)
                    .setCancelButton("下次再说"){

                    }
                    .setCancelTextColor(R.color.platform_color_666666)
                    .setConfirmButton("确定") {
                        // Confirming starts the unregister request; the cancel button's callback
                        // is empty, so cancelling only closes the dialog.
                        doUnregister()
                    }
                    .setConfirmTextColor(R.color.white)
                    .setConfirmBackground(R.color.baby_blue)
                    .show()
        }
    }

    /**
     * The returned Disposable is not stored, so the lint CheckResult warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun doUnregister() {
        val param = UserForbidLoginParam()
        param.userPort = 1
        // Network work runs on Schedulers.io, and results arrive on the main thread, where toasts
        // and finish() have to run.
        UserRepository.getInstance().isUserForbidden(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseResponseApiResponse ->
                    if (!isFinishing) {
                        // This runs only if the activity is not already finishing. The data is
                        // read as a Boolean, and only true continues, so false leaves the screen
                        // open with no message.
                        val isFootTitle = baseResponseApiResponse.data
                        if (isFootTitle) {
                            ToastUtils.show("账号已注销")
                            // Posted before finish() so EventBus subscribers hear of the
                            // unregistration. The class is LogoutEvent under an import alias.
                            EventBus.getDefault().post(UnregisterEvent())
                            finish()
                        }
                    }
                }, {
                    // On failure, the toast is skipped if the screen is already closing.
                    if (!isFinishing) {
                        ToastUtils.show("注销失败，请稍后重试")
                    }
                })
    }
}
