/*
 * Simple two-button page: one button just closes it, the other opens the main screen through a
 * service looked up at runtime and then closes it.
 */
package com.welreno.user.mine

import app.config5.StatusBarConfig
import app.link.ServiceLocator
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import com.welreno.user.api.service.IAppService
import kotlinx.android.synthetic.main.user_mine_activity_feed_back_success.*

class FeedBackSuccessActivity : BaseActivity() {
    override fun getStatusViewOptions(): StatusBarConfig =
        StatusBarConfig(true, true)

    override fun layoutResId(): Int {
        return R.layout.user_mine_activity_feed_back_success
    }

    override fun initDataAndEvent() {
        tv_back.setOnClickListener { finish() }
        // Finishing after starting the main screen takes this page off the back stack.
        tv_to_main.setOnClickListener {
            ServiceLocator.instance.getService(IAppService::class.java).mainIntent(this, 0, false)
            finish()
        }
    }
}
