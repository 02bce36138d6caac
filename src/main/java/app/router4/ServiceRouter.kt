/*
 * Looks up ARouter service providers, caches them, and exposes the user service through
 * userService.
 */
package app.router4

import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.welreno.user.api.service.IUserService

object ServiceRouter {

    /**
     * The cache is keyed by the class's simple name and filled on the first successful lookup.
     */
    private val providers = HashMap<String, IProvider>()

    private fun <T : IProvider> getProvider(clz: Class<T>): T {

        var provider: IProvider? = null
        val service = clz.simpleName
        // A cached provider is returned without asking ARouter again.
        if (providers[service] != null) {
            return providers[service] as T
        }
        try {
            provider = ARouter.getInstance()
                    .navigation(clz)
            // A null navigation result becomes a NoRouteFoundException, which the catch only
            // prints. Nothing is cached in that case, so the next call retries the lookup.
            if (provider == null) {
                throw NoRouteFoundException("Please check if you are dependent on the module containing " + service)
            }
            providers.put(service, provider)
        } catch (e: Exception) {
            System.out.print(e.message)
        }

        return provider as T
    }

    val userService: IUserService
        get() = getProvider(IUserService::class.java)

}
