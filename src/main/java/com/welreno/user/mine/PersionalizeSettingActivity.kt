/*
 * Toggles one personalization switch stored as a temporary preference under the key in settingKey.
 */
package com.welreno.user.mine

import app.config5.StatusBarConfig
import app.util.PrefsHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import kotlinx.android.synthetic.main.user_mine_activity_persionalize_setting.*

@Route(path = "/user/persionalizesetting")
class PersionalizeSettingActivity : BaseActivity() {
    override fun getStatusViewOptions(): StatusBarConfig =
        StatusBarConfig(true, true)

    private val settingKey = "persionalize"
    override fun layoutResId(): Int {
        return R.layout.user_mine_activity_persionalize_setting
    }

    override fun initDataAndEvent() {
        iv_back.setOnClickListener {
            finish()
        }

        val result = PrefsHelper.getTempString(settingKey)
        // The switch is on for any stored value except "1", including no value; e.g. "0" or null
        // shows it checked.
        tb_check.isChecked = result == null || result != "1"

        // The click has already flipped isChecked, so turning it on stores "0" and turning it off
        // stores "1".
        tb_check.setOnClickListener {
            if (tb_check.isChecked) {
                PrefsHelper.putTempString(settingKey, "0")
            } else {
                PrefsHelper.putTempString(settingKey, "1")
            }
        }

    }
}
