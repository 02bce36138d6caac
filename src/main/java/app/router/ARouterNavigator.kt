/*
 * Implements RouterNavigator by building a fixed ARouter path for each method and starting
 * navigation; qingshu_home, for example, goes to /confide/home. Only h5 logs its params and passes
 * them on as a serializable extra named routerParam; every other method ignores params.
 */
package app.router

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter

class ARouterNavigator : RouterNavigator {


    override fun article_home(params: String?) {
        ARouter.getInstance().build("/article/home").navigation()
    }


    override fun ceshi_home(params: String?) {
        ARouter.getInstance().build("/ceshi/home").navigation()
    }

    override fun ceshi_list(params: String?) {
        ARouter.getInstance().build("/ceshi/list").navigation()
    }


    override fun course_home(params: String?) {
        ARouter.getInstance().build("/course/home").navigation()
    }

    override fun fm_list(params: String?) {
        ARouter.getInstance().build("/fm/list").navigation()
    }

    override fun h5(params: String?) {
        Log.e("http", "-------------$params")
        ARouter.getInstance().build("/h5/h5").withSerializable("routerParam", params).navigation()
    }

    override fun message_list(params: String?) {
        ARouter.getInstance().build("/message/list").navigation()
    }


    override fun qingshu_home(params: String?) {
        ARouter.getInstance().build("/confide/home").navigation()
    }

}
