/*
 * Extends IProvider so the router can find it by type, so callers must check that lookup before
 * calling startMyCourseActivity.
 */
package com.obtenia.course.api

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Service of the course module. The app holds no such module, so lookups of it find none.
 */
interface ICourseService : IProvider {
    fun startMyCourseActivity(activity: Activity)
}
