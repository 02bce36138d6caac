/*
 * Handles H5 page actions for NewH5Activity: going back closes the page, and title updates go to
 * the activity's title bar. Both methods cast context, so it must be a NewH5Activity.
 */
package com.zenlevio.welreno.modular.service

import android.app.Activity
import com.obtenia.webview.NewH5Activity
import web.bridge.H5ActionHandler
import app.link.ActionLink

class TitleJsBridge(val context: Activity, private val h5Activity: NewH5Activity, activity: NewH5Activity) : H5ActionHandler(activity) {
    override fun goBack() {
        val newH5Activity = context as NewH5Activity
        newH5Activity.closePage()
    }
    override fun setTitle(jsData: ActionLink.ActionCommand.ActionParams) {
        val newH5Activity = context as NewH5Activity
        newH5Activity.setTitleOnMain(jsData.title)
    }

}
