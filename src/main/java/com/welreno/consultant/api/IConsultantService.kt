/*
 * An ARouter provider contract: callers look the service up by this interface and use it to open
 * the consult-assistant chat and to show or hide its dialog.
 */
package com.welreno.consultant.api

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Service of the consultant module. The app holds no such module, so lookups of it find none.
 */
interface IConsultantService : IProvider {
    /** Opens the chat with a consult assistant; location says where in the app it was asked for. */
    fun jumpConsultAssistant(activity: Activity, location: Int)
    fun showConsultAssistantMineDialog(activity: Activity?)

    /**
     * Takes no activity, so an implementation has to keep hold of the dialog it showed.
     */
    fun hideConsultAssistantMineDialog()
}
