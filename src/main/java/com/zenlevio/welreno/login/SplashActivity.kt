/*
 * Entry screen that checks whether the privacy agreement must be shown first. If no agreement flag
 * is stored, it launches SecretActivity, and the result is checked in onActivityResult. A matching
 * result code triggers the deferred application setup. Any other result tears down every activity
 * and kills the process. Once past that gate, it prepares one-key login, opens MainActivity with a
 * fade transition and closes itself.
 */
package com.zenlevio.welreno.login

import android.annotation.SuppressLint
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.zenlevio.welreno.R
import com.zenlevio.welreno.base.MedicalApplication
import com.zenlevio.welreno.home.MainActivity
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.ui.login.SecretActivity
import app.onekeylogin.OneKeyLoginManager
import app.util.ActivityStack
import app.util.PrefsHelper
import kotlin.system.exitProcess

@Route(path = "/main/splash")
class SplashActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.activity_splash
    }

    override fun initDataAndEvent() {
        MainActivity.setFromSplash(true)
        routeFromSplash()
    }


    @SuppressLint("CheckResult")
    fun routeFromSplash() {
        val hasAgreeSecret = PrefsHelper.getTempString("hasAgreeSecret")
        // An empty stored flag is treated as not yet agreed.
        if (hasAgreeSecret == "") {
            SecretActivity.start(this, "")
        } else {
            navigateToHomeOrFinish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != SecretActivity.getResultCode()) {
            // 未同意隐私协议，退出应用
            ActivityStack.finishAll()
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }
        // The setup held back until agreement runs only on the accepted path, and before the main
        // page opens.
        MedicalApplication.getInstance().initAfterSecretAgreed()
        navigateToHomeOrFinish()
    }

    private fun navigateToHomeOrFinish() {
        OneKeyLoginManager.prepare(this, 4, 2)
        startMainPage()
        // 被带到前台时直接关闭
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
    }

    private fun startMainPage() {
        MainActivity.setFromSplash(true)
        MainActivity.start(this)
        overridePendingTransition(R.anim.activity_enter_alpha_anim, R.anim.activity_exit_alpha_anim)
        finish()
    }
}
