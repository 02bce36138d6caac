/*
 * Provider contract that builds an ItemClickActions handler for an activity from TellData.
 */
package com.obtenia.webview

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import app.link.ItemClickActions

interface IWebService : IProvider {

    fun getJavascripHandler(activity: Activity, tellData: TellData): ItemClickActions

}
