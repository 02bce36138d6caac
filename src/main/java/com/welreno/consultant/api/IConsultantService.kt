package com.welreno.consultant.api

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Service of the consultant module. The app holds no such module, so lookups of it find none.
 */
interface IConsultantService : IProvider {
    fun showConsultAssistantMineDialog(activity: Activity?)

    fun hideConsultAssistantMineDialog()
}
