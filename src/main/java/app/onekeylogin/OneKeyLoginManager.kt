/*
 * Keeps one PhoneNumberAuthHelper and one token listener for the whole app. prepare must run
 * first: it creates the helper with tokenListener, checks the environment and pre-loads the page.
 * Until then setupAuthEnv and dismissLoginPage do nothing, because the helper is null.
 * tokenListener records in envAvailable whether the check passed and passes every result on to the
 * listener the login screen registered. tryLogin reads envAvailable to tell the login route
 * whether to offer one-key login.
 */
package app.onekeylogin

import android.content.Context
import app.user2.UserInfoStore
import app.util.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

/**
 * One-key login through the carrier's number authentication (the auth SDK's PhoneNumberAuthHelper):
 * checks whether this device can use it and opens the login screen, which offers one-key login
 * only where the check passed.
 */
object OneKeyLoginManager {

    /** The manager itself, for callers that reach it as OneKeyLoginManager.instance. */
    val instance: OneKeyLoginManager
        get() = this

    /** Receives the auth SDK's results while the login screen listens. */
    interface VerifyTokenListener {
        fun onTokenSuccess(result: String)
        fun onTokenFailed(result: TokenRet)
    }

    private var authHelper: PhoneNumberAuthHelper? = null
    private var verifyListener: VerifyTokenListener? = null
    /**
     * Becomes false when a caller reports through setAuthListenerAttached(false) that it detached
     * tokenListener. setupAuthEnv then attaches tokenListener again before it checks.
     */
    private var authListenerAttached = false
    /**
     * Only a success with the environment-available code sets this, and any failure clears it.
     * Other success codes leave it unchanged.
     */
    private var envAvailable = false

    private val tokenListener = object : TokenResultListener {
        override fun onTokenSuccess(ret: String) {
            // "600024": the environment check passed, so one-key login can be offered.
            if (TokenRet.fromJson(ret).code == ENV_AVAILABLE) {
                envAvailable = true
            }
            // Every success is passed on, not only the environment check. With no registered
            // listener the result is dropped.
            verifyListener?.onTokenSuccess(ret)
        }

        override fun onTokenFailed(ret: String) {
            envAvailable = false
            verifyListener?.onTokenFailed(TokenRet.fromJson(ret))
        }
    }

    private val preLoginListener = object : PreLoginResultListener {
        override fun onTokenSuccess(vendor: String) {
            Logger.log("one-key login page pre-loaded: $vendor")
        }

        override fun onTokenFailed(vendor: String, ret: String) {
            Logger.log("one-key login page not pre-loaded: $ret")
        }
    }

    /**
     * Creates the auth helper, checks the environment for serviceType (1 authentication, 2 login)
     * and pre-loads the SDK's login page, waiting at most timeoutSeconds for it.
     */
    fun prepare(context: Context, timeoutSeconds: Int, serviceType: Int) {
        // The helper is created once. Later calls reuse it, so any other context they pass is
        // ignored.
        if (authHelper == null) {
            authHelper = PhoneNumberAuthHelper.getInstance(context.applicationContext, tokenListener)
            authListenerAttached = true
        }
        setupAuthEnv(serviceType)
        // timeoutSeconds becomes milliseconds here; 5 becomes 5000.
        authHelper?.accelerateLoginPage(timeoutSeconds * 1000, preLoginListener)
    }

    /**
     * Checks the environment again for serviceType, attaching the manager's listener first if a
     * caller detached it. Does nothing before prepare.
     */
    fun setupAuthEnv(serviceType: Int) {
        val helper = authHelper ?: return
        if (!authListenerAttached) {
            helper.setAuthListener(tokenListener)
            authListenerAttached = true
        }
        helper.checkEnvAvailable(serviceType)
    }

    fun registerVerifyListener(listener: VerifyTokenListener?) {
        // Passing null stops the passing on of results, but results still update envAvailable.
        verifyListener = listener
    }

    fun getAuthHelper(): PhoneNumberAuthHelper? = authHelper

    /**
     * Only records the flag; it neither attaches nor detaches a listener.
     */
    fun setAuthListenerAttached(attached: Boolean) {
        authListenerAttached = attached
    }

    /**
     * Whether a one-key login ends on the main screen: no, the app's logins go back to the page
     * they came from.
     */
    fun getFinishOnSuccess(): Boolean = false

    /** Closes the auth SDK's login page if it is showing. */
    fun dismissLoginPage() {
        authHelper?.quitLoginPage()
    }

    /**
     * True when the user is logged in. Otherwise, with isOpenDialog, opens the login screen (in
     * one-key mode when the environment check passed) and returns false, so the caller stops.
     */
    fun tryLogin(context: Context, isOpenDialog: Boolean): Boolean {
        if (UserInfoStore.isLogin()) {
            return true
        }
        if (isOpenDialog) {
            // isFromOneKeyLogin carries envAvailable, so a failed check, or one that has not
            // answered yet, opens the plain login.
            ARouter.getInstance().build("/user/login")
                .withBoolean("isFromOneKeyLogin", envAvailable)
                .navigation(context)
        }
        return false
    }

    private const val ENV_AVAILABLE = "600024"
}
