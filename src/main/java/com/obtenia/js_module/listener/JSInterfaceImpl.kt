/*
 * Turns links sent from H5 pages into ARouter navigations to native test screens. Each method
 * parses its params string as a Uri, reads the query parameters it needs, and builds a route with
 * them. If a required value is empty, the method returns without navigating. Only test_list
 * navigates even when params is empty.
 */
package com.obtenia.js_module.listener

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import java.text.DecimalFormat

/**
 * 描述：
 * 1. h5 跳原生路由统一使用
 * 2. 此类仅仅负责H5跳原生页面的跳转使用
 * 3. 所以每一个跳转的事件都需要一个api
 *
 */
class JSInterfaceImpl : IJSInterface {
    private val TAG = JSInterfaceImpl::class.java.name
    /**
     * @param params 预留的参数
     */
    override fun test_list(params: String?) {
        // Any params, with or without a tab query, opens the list; only a non-empty tab is added
        // as an extra.
        if (!TextUtils.isEmpty(params)) {
            val tab = Uri.parse(params).getQueryParameter("tab")
            if (TextUtils.isEmpty(tab)) {
                ARouter.getInstance().build("/ceshi/list").navigation()
            } else {
                ARouter.getInstance().build("/ceshi/list").withString("tab", tab).navigation()
            }
        } else {
            ARouter.getInstance().build("/ceshi/list").navigation()
        }
    }

    /**
     * @param params 带 test_items_id 的链接
     */
    override fun test_detail(params: String?) {
        if (TextUtils.isEmpty(params)) return
        var testId = Uri.parse(params).getQueryParameter("test_items_id")
        // Without a test_items_id there is no test to open, so the call ends here.
        if (TextUtils.isEmpty(testId)) return
        Log.e("test_detail", "--------params=$params")
            ARouter.getInstance().build("/ceshi/detail").withString("testId", testId).navigation()
    }

    /**
     * 测评结果页
     * @param params 带 test_items_id 的链接
     */
    override fun test_result(params: String?) {
        if (TextUtils.isEmpty(params)) return
        var testId = Uri.parse(params).getQueryParameter("test_items_id")
        if (TextUtils.isEmpty(testId)) return
        // hasJumpDetail is always true when the result screen is opened from here.
        ARouter.getInstance().build("/ceshi/result").withString("testId", testId)
                .withBoolean("hasJumpDetail", true)
                .navigation()
    }

    /**
     * 测评付款
     */
    override fun test_pay(params: String?) {
        if (TextUtils.isEmpty(params)) return
        val uri = Uri.parse(params)
        val needPayMoney = uri.getQueryParameter("weiMoney")
        val redPackArray = uri.getQueryParameter("redPackArray")
        val payId = uri.getQueryParameter("payId")
        val testId = uri.getQueryParameter("test_items_id")
        // redPackArray is optional, but weiMoney, payId and test_items_id must all be non-empty or
        // nothing happens.
        if (!TextUtils.isEmpty(needPayMoney) && !TextUtils.isEmpty(payId) && !TextUtils.isEmpty(testId)) {
                // Missing or unparsable amounts count as 0. For example, weiMoney=19.9 and
                // redPackArray=5 give 14.9, which the 0.00 format shows as ￥14.90. A redPackArray
                // larger than weiMoney gives a negative figure.
                val diffMoney = (needPayMoney?.toFloatOrNull() ?: 0f) - (redPackArray?.toFloatOrNull() ?: 0f)
                val decimalFormat = DecimalFormat("0.00")
                val btnPayText = "（￥${decimalFormat.format(diffMoney)}）确认付款"
                // Query values are inserted into this text exactly as received, and the text is
                // passed to the detail route under params, together with testId.
                val realPayParams = """{
    "inlet":1,
    "payId":$payId,
    "needPay":$needPayMoney,
    "title":"心理测试",
    "type":2,
    "btnPayText":$btnPayText,
    "coupon_money":$redPackArray
}"""
                ARouter.getInstance().build("/ceshi/detail").withString("params", realPayParams)
                        .withString("testId", testId)
                        .navigation()
        }
    }

}
