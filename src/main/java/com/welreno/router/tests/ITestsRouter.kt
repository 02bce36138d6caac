/*
 * Declares an ARouter provider contract for tests. Two methods take string ids and return nothing,
 * while three build detail, result and answer Intents from integer ids or none.
 */
package com.welreno.router.tests

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

interface ITestsRouter: IProvider {
    /**
     * @param testId 测试id->详情
     * */
    fun testDetailH5(testId: String)

    /**
     * @param testResultId 测试id->结果
     * */
    fun testH5Result(testResultId: String)

    fun testDetailIntent(activity: Activity, testId: Int): Intent
    fun testResultIntent(activity: Activity, testResultId: Int): Intent
    fun testAnswerIntent(activity: Activity): Intent
}
