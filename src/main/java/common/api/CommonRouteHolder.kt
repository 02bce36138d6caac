/*
 * Keeps the one CommonRoute in use. Reading it before initYdlCommonRoute throws
 * UninitializedPropertyAccessException, and a later call replaces the earlier one.
 */
package common.api

/**
 * 公共路由持有者
 */
object CommonRouteHolder {

    lateinit var ydlCommonRoute : CommonRoute
        private set

    fun initYdlCommonRoute(ydlCommonRoute: CommonRoute) {
        this.ydlCommonRoute = ydlCommonRoute
    }

}
