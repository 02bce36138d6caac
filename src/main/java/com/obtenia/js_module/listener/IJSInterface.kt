package com.obtenia.js_module.listener

/**
 * 描述：
 * 1. h5 跳原生路由统一使用
 * 2. 此类仅仅负责H5跳原生页面的跳转使用
 * 3. 所以每一个跳转的事件都需要一个api
 *
 */
interface IJSInterface {
    /**
     * 测评首页
     * @url /ceshi/list?tab=
     * @param params 预留的参数
     */
    fun test_list(params: String?);

    /**
     * 测评详情
     * @param params 带 test_items_id 的链接
     */
    fun test_detail(params: String?);

    /**
     * 测评结果页
     * @param params 带 test_items_id 的链接
     */
    fun test_result(params: String?);

    /**
     * 测评付款
     * @param params 支付参数
     */
    fun test_pay(params: String?);
}
