/*
 * Declares the navigation actions that YDLRouterImpl carries out, with one method per destination.
 * Each method takes an optional params string and an optional callback string. Each implementation
 * decides for itself whether params is required, parsed as JSON or passed on unchanged.
 */
package com.obtenia.ydl_router.listener

/**
 * Every method shares the same nullable (params, callback) signature, so callers can invoke any
 * destination the same way.
 */
interface IYDLRouter {
    fun main_tab(params: String?, callback: String?)
    fun h5(params: String?, callback: String?)
    fun module_muse(params: String?, callback: String?)
    fun chat_private(params: String?, callback: String?)
    fun fm_list(params: String?, callback: String?)
    fun topic_detail(params: String?, callback: String?)
    fun course_home(params: String?, callback: String?)
    fun trends_detail(params: String?, callback: String?)
    fun mine_redpacket(params: String?, callback: String?)
    fun ceshi_home(params: String?, callback: String?)
    fun answers_home(params: String?, callback: String?)
    fun course_play(params: String?, callback: String?)
    fun burry_point(params: String?, callback: String?)
    fun course_special(params: String?, callback: String?)
    fun fm_detail(params: String?, callback: String?)
    fun consult_list(params: String?, callback: String?)
    fun course_list(params: String?, callback: String?)
    fun mine_login(params: String?, callback: String?)
    fun ceshi_detail(params: String?, callback: String?)
    fun ceshi_list(params: String?, callback: String?)
    fun confide_home(params: String?, callback: String?)
    fun appointment_zixun(params: String?, callback: String?)
    fun login_login(params: String?, callback: String?)
    fun qingshu_home(params: String?, callback: String?)
    fun article_list(params: String?, callback: String?)
    fun course_search(params: String?, callback: String?)
}
