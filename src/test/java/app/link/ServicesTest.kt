/*
 * Checks the ARouter registration of the app's service implementations. For each route path,
 * navigation must give an object of exactly the listed class, and the same instance that
 * ServiceLocator hands out.
 */
package app.link

import com.alibaba.android.arouter.launcher.ARouter
import com.welreno.im.modular.service.IMServiceImpl
import com.welreno.user.modular_service.AppServiceImpl
import com.welreno.user.modular_service.PlatformUserModuleService
import com.welreno.user.modular_service.UserServiceImp
import com.zenlevio.welreno.modular.service.WebServiceImpl
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import start.AppTestRunner

@RunWith(AppTestRunner::class)
class ServicesTest {
    /** Each @Route path gives its class, the same instance the app's callers get by interface. */
    @Test
    fun eachServicePathResolvesToItsClass() {
        mapOf(
            "/user/AppService" to (AppServiceImpl::class.java to ServiceLocator.getAppService()),
            "/user/UserService" to (UserServiceImp::class.java to ServiceLocator.getUserService()),
            "/user/platformUser" to (PlatformUserModuleService::class.java to ServiceLocator.getUserModuleService()),
            "/im/ImService" to (IMServiceImpl::class.java to ServiceLocator.getImService()),
            "/web/webservice" to (WebServiceImpl::class.java to ServiceLocator.getWebService()),
        ).forEach { (path, expected) ->
            val service = ARouter.getInstance().build(path).navigation()
            // assertSame on javaClass requires the exact class, so a subclass would fail, and the
            // path serves as the failure message.
            assertSame(path, expected.first, service!!.javaClass)
            // The same identity as ServiceLocator's getter, so both ways of reaching a service
            // share one object.
            assertSame(path, expected.second, service)
        }
    }
}
