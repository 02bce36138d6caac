/*
 * Keeps one RouterModule per RouterEnum key in a process-wide map and exposes each one as its
 * feature router interface. registerRouter stores a module and replaces any earlier one for the
 * same key.
 */
package router

import com.welreno.router.RouterEnum
import com.welreno.router.app.IAppRouter
import com.welreno.router.consultant.IConsultantRouter
import com.welreno.router.course.ICourseRouter
import com.welreno.router.dynamic.IDynamicRouter
import com.welreno.router.fm.IFMRouter
import com.welreno.router.im.IIMRouter
import com.welreno.router.phoneCall.IPhoneCallRouter
import com.welreno.router.tests.ITestsRouter
import com.welreno.router.user.IUserRouter
import routing.RouterModule

object RouterRegistry {

    private val routerMap = HashMap<RouterEnum, RouterModule>()

    /**
     * Every getter casts with a non-null as. Reading a key before its module is registered, or
     * registering a module that doesn't implement that interface, throws instead of returning
     * null.
     */
    val appRouter: IAppRouter? get() = routerMap[RouterEnum.APP]  as IAppRouter

    val consultantRouter: IConsultantRouter? get() = routerMap[RouterEnum.CONSULTANT]  as IConsultantRouter

    val courseRouter: ICourseRouter? get() = routerMap[RouterEnum.COURSE]  as ICourseRouter

    val dynamicRouter: IDynamicRouter? get() = routerMap[RouterEnum.DYNAMIC]  as IDynamicRouter

    val fMRouter: IFMRouter? get() = routerMap[RouterEnum.FM]  as IFMRouter

    val imRouter: IIMRouter get() = routerMap[RouterEnum.IM]  as IIMRouter

    val phoneCallRouter: IPhoneCallRouter? get() = routerMap[RouterEnum.PHONECALL]  as IPhoneCallRouter

    val testsRouter: ITestsRouter? get() = routerMap[RouterEnum.TESTS]  as ITestsRouter

    val userRouter: IUserRouter? get() = routerMap[RouterEnum.USER]  as IUserRouter

    fun registerRouter(router: RouterModule, moudleEnum: RouterEnum) {
        routerMap[moudleEnum] = router
    }
}
