package com.zenlevio.welreno.base

import android.content.Context
import android.content.pm.ApplicationInfo
import app.config2.AppInitializer
import app.config2.SdkConfig
import app.lifecycle.AppLifecycleListener
import com.obtenia.ydlcommon.base.config.YDLConstants
import com.zenlevio.welreno.R

/**
 * The app's module of the lifecycle chain (named in the manifest's application meta-data with the
 * value "AppInitializer"): sets the SDK config of this app. Production server; debug when the
 * build is debuggable.
 */
class MedicalConfigModule : AppInitializer {

    override fun applyOptions(context: Context, builder: SdkConfig.Builder) {
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        builder.setEnv(YDLConstants.prod)
                .setDebug(debuggable)
                .setFrom(YDLConstants.androidMedical)
                .setName(context.getString(R.string.app_name))
                .setId(context.packageName)
    }

    /**
     * The app's start work runs in MedicalApplication, so the module adds no lifecycle listener.
     */
    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycleListener>) {
    }
}
