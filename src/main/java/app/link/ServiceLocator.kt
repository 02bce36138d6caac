package app.link

import android.app.Activity
import com.obtenia.webview.IWebService
import com.welreno.dynamic.api.IDynamicService
import com.welreno.im.api.service.IImService
import com.welreno.user.api.service.IAppService
import com.welreno.user.api.service.IUserService
import app.service.ServiceLocator as ServiceLocatorBase

/**
 * Static shortcuts that look up module services in the shared base locator by interface class.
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
    }
}
