package app.link

import android.app.Activity
import com.obtenia.webview.IWebService
import com.welreno.dynamic.api.IDynamicService
import com.welreno.im.api.service.IImService
import com.welreno.user.api.service.IAppService
import com.welreno.user.api.service.IUserService
import app.link.ServiceLocator as ServiceLocatorBase
import com.alibaba.android.arouter.launcher.ARouter
import com.obtenia.ydlcommon.modular.IPlatformUserModuleService
import com.obtenia.ydlcommon.modular.ServiceNotFoundException

/**
 * The module service registry: services are found by interface class among the app's routes and
 * kept once found; the static shortcuts look up the common ones.
 */
class ServiceLocator {
    companion object {
        fun getAppService() = ServiceLocatorBase.instance[IAppService::class.java]
        /**
         * Delegates to the app service, which builds the main screen for the given activity.
         */
        fun openMain(activity: Activity) {
            getAppService().mainIntent(activity)
        }

        fun getUserService() = ServiceLocatorBase.instance[IUserService::class.java]
        fun getWebService() = ServiceLocatorBase.instance[IWebService::class.java]
        fun getDynamicService() = ServiceLocatorBase.instance[IDynamicService::class.java]
        fun getImService() = ServiceLocatorBase.instance[IImService::class.java]

        /** The locator itself, for callers that reach it as ServiceLocator.instance / INSTANCE. */
        @JvmField
        val instance = this

        @JvmField
        val INSTANCE = this

        private val services = HashMap<Class<*>, Any>()

        /**
         * Throws ServiceNotFoundException when no module of the app provides the interface.
         */
        @JvmStatic
        fun <T> getService(service: Class<T>): T = findService(service)
            ?: throw ServiceNotFoundException("No service implements " + service.name)

        @JvmStatic
        operator fun <T> get(service: Class<T>): T = getService(service)

        /** The user module, or null when the app has none. */
        @JvmStatic
        fun getUserModuleService(): IPlatformUserModuleService? = findService(IPlatformUserModuleService::class.java)

        @Suppress("UNCHECKED_CAST")
        private fun <T> findService(service: Class<T>): T? = synchronized(services) {
            services[service] as T? ?: ARouter.getInstance().navigation<T>(service)?.also { services[service] = it }
        }

        /** Same as getService, for callers that write ServiceLocator.instance.service(X::class.java). */
        @JvmStatic
        fun <T> service(service: Class<T>): T = getService(service)

        /** Leaves a page for the main screen (the H5 screen's close and back on its last page). */
        @JvmStatic
        fun exitToMain(activity: Activity) {
            openMain(activity)
        }

        /** The user service, for callers that write ServiceLocator.userService(). */
        @JvmStatic
        fun userService() = getUserService()
    }
}
