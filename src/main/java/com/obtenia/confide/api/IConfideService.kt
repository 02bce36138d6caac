/*
 * Extends IProvider so the router can find it by type, so callers must check that lookup before
 * calling openConfideHome.
 */
package com.obtenia.confide.api

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Service of the confide module. The app holds no such module, so lookups of it find none.
 */
interface IConfideService : IProvider {
    fun openConfideHome(context: Context)
}
