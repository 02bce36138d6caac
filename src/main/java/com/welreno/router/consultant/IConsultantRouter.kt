/*
 * Declares an ARouter provider contract that holds a hot search list and builds an expert search
 * Intent.
 */
package com.welreno.router.consultant

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.template.IProvider

interface IConsultantRouter : IProvider {
    var hotSearch: List<Keyworks>
    fun expertSearchIntent(activity: Activity, category: Int, showType: Int, isInitShowHot: Boolean): Intent
}
