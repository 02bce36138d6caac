/*
 * Router-registered web service that gives H5 pages a JsBridge wrapping TitleJsBridge. The
 * activity passed in must be a NewH5Activity, since it is cast, and init does nothing.
 */
package com.zenlevio.welreno.modular.service

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.webview.IWebService
import com.obtenia.webview.NewH5Activity
import com.obtenia.webview.TellData
import web.bridge.JsBridge
import app.link.ItemClickActions

@Route(path = "/web/webservice")
class WebServiceImpl : IWebService {
    override fun init(context: Context) {

    }

    override fun getJavascripHandler(activity: Activity, tellData: TellData): ItemClickActions {
        return JsBridge(TitleJsBridge(activity, activity as NewH5Activity, activity))
    }
}
