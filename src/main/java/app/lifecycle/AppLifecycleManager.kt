/*
 * Coordinates application startup and teardown for the modules that ModuleLoader returns. At
 * construction, each module adds its own AppLifecycleListener entries to one shared list. On
 * onCreate, the modules' options are folded into a single SdkConfig, debug mode is set from that
 * config, the listeners receive onCreate, and two activity callback sets are registered with the
 * Application. onTerminate undoes those registrations, notifies the listeners and drops both the
 * list and the application. onCreate must run before getConfig or onLowMemory, because both
 * dereference config with !!.
 */
package app.lifecycle

import android.app.Application
import android.content.Context
import app.util.ModuleLoader
import datasource.AppEnvironment
import t4.ActivityTracker
import app.config2.AppInitializer
import app.config2.ConfigProvider
import app.config2.SdkConfig

class AppLifecycleManager(context: Context) : AppLifecycleListener, ConfigProvider {
  private var lifecycleListeners: ArrayList<AppLifecycleListener>? = null
  private var application: Application? = null
  private val activityCallbacks = ActivityLifecycleDispatcher()
  private val globalCallbacks = ActivityTracker
  private var modules: List<AppInitializer>?
  private var config: SdkConfig? = null

  init {
    lifecycleListeners = ArrayList()
    modules = ModuleLoader(context).loadModules()
    // Listeners are added in module load order, which is the order every forwarding loop below
    // visits them.
    modules!!.forEach {
      it.injectAppLifecycle(context,
               lifecycleListeners!!) }
  }

  private fun buildConfig(context: Context, modules: List<AppInitializer>): SdkConfig {
    val builder = SdkConfig.builder()
    modules.forEach { it.applyOptions(context, builder) }
    return builder.build()
  }

  override fun attachBaseContext(base: Context) {
    this.lifecycleListeners!!.forEach { it.attachBaseContext(base) }
  }

  override fun getConfig(): SdkConfig {
    return config!!
  }

  override fun onTerminate(application: Application) {
    this.application!!
            .unregisterActivityLifecycleCallbacks(activityCallbacks)
    this.application!!.unregisterActivityLifecycleCallbacks(globalCallbacks)
    // The elvis binds before the comparison, so a null or empty list skips forwarding.
    if (lifecycleListeners?.size ?: 0 > 0) {
      val list = lifecycleListeners
      list!!.forEach { it.onTerminate(this.application!!) }
    }
    // After this, attachBaseContext and onCreate would throw on the null list, so the manager is
    // not reusable.
    this.lifecycleListeners = null
    this.application = null

  }

  override fun onLowMemory() {
      config!!.initEnv()
  }

  override fun onCreate(application: Application) {
    this.application = application
    config = buildConfig(application, modules!!)
    AppEnvironment.setDebug(application, config?.isAppDebug() ?: false)
    this.lifecycleListeners!!.forEach { it.onCreate(this.application!!) }
    this.application!!.registerActivityLifecycleCallbacks(activityCallbacks)
    this.application!!.registerActivityLifecycleCallbacks(globalCallbacks)
  }
}
