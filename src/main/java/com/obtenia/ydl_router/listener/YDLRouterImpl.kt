/*
 * Turns each IYDLRouter call into an ARouter navigation, choosing a route path and deciding how
 * the params string travels with it. Most methods follow one of four patterns: ignore params and
 * navigate; drop the call when params is empty; forward params whole under the extra
 * "routerParam"; or parse params as a JSON object and pass one field under a route-specific key.
 * JSON failures are caught inside each method, so a malformed string ends in a log line or in
 * silence rather than an exception. course_home reuses main_tab instead of building its own route.
 */
package com.obtenia.ydl_router.listener

import android.text.TextUtils
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.obtenia.ydl_router.provider.YDLRouterBurryPointProvider

import org.json.JSONException
import org.json.JSONObject

class YDLRouterImpl : IYDLRouter {

    private val TAG = YDLRouterImpl::class.java.simpleName

    /**
     * Expects JSON such as {"tab":"2"}. A missing "tab" key makes getString throw JSONException,
     * which is swallowed here without logging. Of the two int extras sent to "/main/main", the
     * first is fixed at 1 and the second is the parsed tab index.
     */
    override fun main_tab(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        try {
            val json = JSONObject(params!!)
            val tab = json.getString("tab")
            if (TextUtils.isEmpty(tab)) {
                return
            }
            // getString also returns numeric values as text, so {"tab":2} gives "2" and toInt()
            // yields index 2.
            ARouter.getInstance().build("/main/main").withInt("IMainNewIntent.TAG", 1).withInt("IMainNewIntent.MAIN_TAB_INDEX", tab.toInt()).navigation()
        } catch (e: JSONException) {
        }
    }

    /**
     * Unlike the other forwarding methods, the raw string goes through withSerializable, so the
     * receiver reads it as a serializable extra under "routerParam".
     */
    override fun h5(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        ARouter.getInstance().build("/new_h5/h5").withSerializable("routerParam", params).navigation()
    }

    override fun module_muse(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        ARouter.getInstance().build("/module/muse").withString("routerParam", params).navigation()
    }

    override fun chat_private(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        ARouter.getInstance().build("/chat/private").withString("routerParam", params).navigation()
    }

    override fun fm_list(params: String?, callback: String?) {
        ARouter.getInstance().build("/fm/list").navigation()
    }

    /**
     * Reads the "id" field and sends it as "topic_id", so {"id":"15"} gives the route
     * topic_id="15". A missing key or invalid JSON is logged, and nothing opens.
     */
    override fun topic_detail(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        try {
            val json = JSONObject(params!!)
            ARouter.getInstance().build("/topic/detail")
                .withString("topic_id", json.getString("id")).navigation()
        } catch (e: JSONException) {
            Log.e(TAG, "topic_detail方法,传参为：$params--解析出错:${e.message}")
        }
    }

    /**
     * Ignores its own params and routes through main_tab with tab 2. org.json's parser accepts the
     * single-quoted JSON, so this opens "/main/main" at tab index 2.
     */
    override fun course_home(params: String?, callback: String?) {
        main_tab("{'tab':2}", "")
    }

    override fun trends_detail(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        ARouter.getInstance().build("/trends/detail").withString("routerParam", params).navigation()
    }

    override fun mine_redpacket(params: String?, callback: String?) {
        ARouter.getInstance().build("/mine/redpacket").navigation()
    }

    /**
     * Empty or null params still opens the screen, just without the "routerParam" extra.
     * consult_list, course_list, ceshi_list, appointment_zixun and course_search follow the same
     * two-branch shape.
     */
    override fun ceshi_home(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            ARouter.getInstance().build("/ceshi/home").navigation()
        } else {
            ARouter.getInstance().build("/ceshi/home").withString("routerParam", params).navigation()
        }
    }

    /**
     * Opens the same "/main/main" route as main_tab, with the tab index fixed at 1.
     */
    override fun answers_home(params: String?, callback: String?) {
        ARouter.getInstance().build("/main/main").withInt("IMainNewIntent.TAG", 1).withInt("IMainNewIntent.MAIN_TAB_INDEX", 1).navigation()
    }

    override fun course_play(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        ARouter.getInstance().build("/course/play").withString("routerParam", params).navigation()
    }

    /**
     * Sends a tracking event rather than opening a screen. navigation() on "/burry/point" returns
     * the provider instance, which is cast and handed the "className" and "clickName" fields of
     * params.
     */
    override fun burry_point(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        try {
            val json = JSONObject(params!!)
            val service = ARouter.getInstance().build("/burry/point").navigation() as YDLRouterBurryPointProvider
            service.burryPoint(json.getString("className"), json.getString("clickName"))
        } catch (e: JSONException) {
            Log.e(TAG, "burry_point方法,传参为：$params--解析出错:${e.message}")
        }
    }

    /**
     * Follows the same pattern as topic_detail, mapping "id" to the "special_id" extra.
     */
    override fun course_special(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        try {
            val json = JSONObject(params!!)
            ARouter.getInstance().build("/course/special").withString("special_id", json.getString("id")).navigation()
        } catch (e: JSONException) {
            Log.e(TAG, "course_special方法,传参为：$params--解析出错:${e.message}")

        }
    }

    override fun fm_detail(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        ARouter.getInstance().build("/fm/detail").withString("routerParam", params).navigation()
    }

    override fun consult_list(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            ARouter.getInstance().build("/consult/list").navigation()
        } else {
            ARouter.getInstance().build("/consult/list").withString("routerParam", params).navigation()
        }
    }

    override fun course_list(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            ARouter.getInstance().build("/course/list").navigation()
        } else {
            ARouter.getInstance().build("/course/list").withString("routerParam", params).navigation()
        }
    }

    /**
     * Goes to "/user/login", a different route from login_login's "/login/login".
     */
    override fun mine_login(params: String?, callback: String?) {
        ARouter.getInstance().build("/user/login").navigation()
    }

    /**
     * Follows the same pattern again, mapping "id" to the "testId" extra.
     */
    override fun ceshi_detail(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            return
        }
        try {
            val json = JSONObject(params!!)
            ARouter.getInstance().build("/ceshi/detail").withString("testId", json.getString("id")).navigation()
        } catch (e: JSONException) {
            Log.e(TAG, "ceshi_detail方法,传参为：$params--解析出错:${e.message}")
        }
    }

    override fun ceshi_list(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            ARouter.getInstance().build("/ceshi/category_list").navigation()
        } else {
            ARouter.getInstance().build("/ceshi/category_list").withString("routerParam", params).navigation()
        }
    }

    override fun confide_home(params: String?, callback: String?) {
        ARouter.getInstance().build("/confide/home").navigation()
    }

    override fun appointment_zixun(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            ARouter.getInstance().build("/confide/appointment").navigation()
        } else {
            ARouter.getInstance().build("/confide/appointment").withString("routerParam", params).navigation()
        }
    }

    override fun login_login(params: String?, callback: String?) {
        ARouter.getInstance().build("/login/login").navigation()
    }

    /**
     * Shares the "/confide/home" route with confide_home, so both open the same destination.
     */
    override fun qingshu_home(params: String?, callback: String?) {
        ARouter.getInstance().build("/confide/home").navigation()
    }

    override fun article_list(params: String?, callback: String?) {
        ARouter.getInstance().build("/article/list").navigation()
    }

    override fun course_search(params: String?, callback: String?) {
        if (TextUtils.isEmpty(params)) {
            ARouter.getInstance().build("/course/search").navigation()
        } else {
            ARouter.getInstance().build("/course/search").withString("routerParam", params).navigation()
        }
    }
}
