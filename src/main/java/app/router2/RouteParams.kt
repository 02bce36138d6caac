/*
 * Holds string key/value pairs for a route and creates the map only on first use.
 */
package app.router2

/**
 * 路由参数
 */
class RouteParams {

    /**
     * Stays null until extra or putExtra runs; both call initExtra first, so the !! that follows
     * them cannot fail.
     */
    private var mExtras: MutableMap<String, String>? = null

    /** 初始化参数 */
    private fun initExtra() {
        if (mExtras == null) {
            mExtras = HashMap()
        }
    }

    val extra: MutableMap<String, String>
        get() {
            initExtra()
            return mExtras!!
        }

    /**
     * Returns this so calls can be chained, and a repeated name overwrites the earlier value.
     */
    fun putExtra(name: String, value: String): RouteParams {
        initExtra()
        mExtras!![name] = value
        return this
    }

}
