/*
 * A single shared instance dispatches parsed routes by reflection. It looks up a public method
 * whose name comes from the parsed route, on one of two navigator objects that are created on
 * first use, and calls it with the route's strings. Any failure, such as a missing method or an
 * exception thrown inside the method, is caught and only logged, so callers get no signal.
 */
package app.router2

import android.util.Log
import app.router.ARouterNavigator
import app.router.RouterParams
import app.router3.RouterUrlParser
import com.obtenia.ydl_router.listener.YDLRouterImpl
import kotlin.LazyThreadSafetyMode

/**
 * 路由解析
 */
class RouterAnalysis private constructor() {


    companion object {
        /**
         * The synchronized lazy delegate creates exactly one RouterAnalysis, even when first
         * accessed from several threads.
         */
        val instance : RouterAnalysis by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            RouterAnalysis()
        }
    }

    private var mRouterHaoShiImpl : ARouterNavigator? = null
    private val ydlHaoShiRouterImpl: ARouterNavigator
        get() {
            if (mRouterHaoShiImpl == null) {
                mRouterHaoShiImpl = ARouterNavigator()
            }
            return mRouterHaoShiImpl!!
        }

    private var mRouterImpl : YDLRouterImpl? = null
    private val ydlRouterImpl: YDLRouterImpl
        get() {
            if (mRouterImpl == null) {
                mRouterImpl = YDLRouterImpl()
            }
            return mRouterImpl!!
        }

    /** 按方法名反射调用，参数为 params */
    fun routerHaoShiInvoke(paramsUrls: RouterParams){
        try {
            // getMethod finds only public methods whose parameter list is exactly one String; a
            // method with the same name but other parameters is not found and ends in the catch.
            var methodHaoShi = ydlHaoShiRouterImpl.javaClass.getMethod(paramsUrls.method,String::class.java)
            methodHaoShi.invoke(ydlHaoShiRouterImpl,paramsUrls.params)
        }catch (e: Exception){
            Log.e("YDLRouterAnalysis","好柿路由解析失败")
        }
    }

    /** 按方法名反射调用，参数为 params 和 callBack */
    fun routerInvoke(paramsUrls: RouterUrlParser){
        try {
            // Requires a public method taking exactly two Strings, which receive params and then
            // callBack in that order.
            var method = ydlRouterImpl.javaClass.getMethod(paramsUrls.method,String::class.java,String::class.java)
            method.invoke(ydlRouterImpl,paramsUrls.params,paramsUrls.callBack)
        }catch (e: Exception){
            Log.e("YDLRouterAnalysis","路由解析失败")
        }
    }

}
