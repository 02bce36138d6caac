/*
 * Application base that hands attach, create and terminate calls to an AppLifecycleManager
 * delegate and exposes itself and the SDK config through static accessors. attachBaseContext sets
 * the instance and builds the delegate, so every accessor works only after that call; before it
 * the lateinit instance throws. getConfig also needs the delegate to implement ConfigProvider.
 */
package com.obtenia.ydlcommon.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import app.config2.ConfigProvider
import app.config2.SdkConfig
import app.lifecycle.AppLifecycleListener
import app.lifecycle.AppLifecycleManager
import app.util.Preconditions

open class BaseApp : Application(), ConfigProvider {

    private var appDelegate: AppLifecycleListener? = null

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set before MultiDex and the delegate run, so code they call can already reach
        // BaseApp.instance.
        instance = this
        MultiDex.install(this)
        if (appDelegate == null)
            // Built once; a repeated attach reuses the existing delegate.
            appDelegate = AppLifecycleManager(base)
        appDelegate!!.attachBaseContext(base)

    }

    /**
     * Passes on only the low-memory callback.
     */
    fun runDelegateHook() {
        appDelegate?.onLowMemory()
    }

    override fun onCreate() {
        super.onCreate()
        if (appDelegate != null)
            appDelegate!!.onCreate(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        if (appDelegate != null)
            appDelegate!!.onTerminate(this)
    }

    /**
     * Fails through Preconditions when the delegate is null, as before attachBaseContext, or is
     * not a ConfigProvider; otherwise returns the delegate's config.
     */
    override fun getConfig(): SdkConfig {
        Preconditions.checkNotNull(
            appDelegate,
            "%s cannot be null",
            AppLifecycleManager::class.java.name
        )
        Preconditions.checkState(
            appDelegate is ConfigProvider,
            "%s must be implements %s",
            appDelegate!!.javaClass.name,
            ConfigProvider::class.java.name
        )
        return (appDelegate as ConfigProvider).getConfig()
    }

    /**
     * The SDK config, for callers that read it as a property.
     */
    @get:JvmName("sdkConfig")
    val config: SdkConfig
        get() = getConfig()

    companion object {

        /**
         * 获取Application对象
         */
        @get:JvmName("instanceValue")
        lateinit var instance: BaseApp

        @JvmStatic
        fun getInstance(): BaseApp = instance


        /**
         * 获取Application对象
         */
        @get:JvmName("applicationValue")
        val application: Application
            get() = BaseApp.instance

        @JvmStatic
        fun getApplication(): Application = instance

        /**
         * The application as the context for configuration work.
         */
        @get:JvmName("getConfigContext")
        val config: Context
            get() = BaseApp.instance

        @JvmStatic
        fun getApp(): BaseApp = instance

        /**
         * The SDK config of the running app.
         */
        fun getConfig(): SdkConfig = instance.getConfig()
    }

}
