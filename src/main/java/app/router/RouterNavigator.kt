/*
 * Declares one navigation method per destination, each given an optional params string that
 * implementations may ignore.
 */
package app.router

interface RouterNavigator {

    //文章首页
    fun article_home(params: String?)


    fun ceshi_home(params: String?)


    fun ceshi_list(params: String?)


    fun course_home(params: String?)

    //fm列表
    fun fm_list(params: String?)

    //h5包裹层
    fun h5(params: String?)

    //消息列表
    fun message_list(params: String?)


    fun qingshu_home(params: String?)

}
