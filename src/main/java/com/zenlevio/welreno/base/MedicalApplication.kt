/*
 * onCreate runs the fixed start-up steps in order and then, if agreement is on record, the
 * consent-gated start; initAfterSecretAgreed is that gated start, guarded by a flag so that a
 * second call, from onCreate or the splash, does nothing. getInstance casts BaseApp's shared
 * instance to this class.
 */
package com.zenlevio.welreno.base

import app.init.AppInitializer
import app.link.LinkRouter
import app.link.ServiceLocator
import app.push.PushHelper
import app.util.PrefsHelper
import com.obtenia.ydlcommon.base.BaseApp
import com.welreno.im.api.service.IImService
import com.zenlevio.welreno.login.SplashActivity
import common.api.CommonRouteHolder

/**
 * The app's Application. onCreate points the network at the server and starts the router, the
 * Rx error handler and the common routes; the SDKs that collect data (push, IM) start only after
 * the user has agreed to the privacy terms: here when that happened on an earlier start, else
 * when SplashActivity calls initAfterSecretAgreed.
 */
class MedicalApplication : BaseApp() {

    /**
     * Kept in memory only, so it resets with each new process.
     */
    private var agreedSdksStarted = false

    override fun onCreate() {
        super.onCreate()
        // SdkConfig.initEnv: the HTTP layer gets the server's addresses and its client.
        runDelegateHook()
        // The debug switch comes from the app config.
        AppInitializer.init(this, getConfig().isAppDebug())
        CommonRouteHolder.initYdlCommonRoute(MedicalCommonRoute())
        // SecretActivity stores "true" under this key once the user agrees.
        if (PrefsHelper.getTempString(AGREE_SECRET_KEY) != "") {
            initAfterSecretAgreed()
        }
    }

    /**
     * Starts push and IM once; notifications open the app through SplashActivity.
     */
    fun initAfterSecretAgreed() {
        if (agreedSdksStarted) return
        // Set before starting, so even if a start step throws, a later call does not retry.
        agreedSdksStarted = true
        PushHelper.initPush(this)
        // The IM module is looked up among the app's routes; a build without it starts without chat.
        if (LinkRouter.isProviderAvailable(IImService::class.java)) {
            ServiceLocator.getImService().initIm(this, SplashActivity::class.java)
        }
    }

    companion object {
        private const val AGREE_SECRET_KEY = "hasAgreeSecret"

        /**
         * Throws ClassCastException if the shared instance is another BaseApp subclass.
         */
        fun getInstance(): MedicalApplication = BaseApp.instance as MedicalApplication
    }
}
