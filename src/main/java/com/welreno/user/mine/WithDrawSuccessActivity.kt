/*
 * Confirms a submitted withdrawal. Before showing anything, it closes the WithDrawActivity
 * instances through ActivityStack. The remark passed to start appears in the middle of the
 * message, and the button just finishes.
 */
package com.welreno.user.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import app.config5.StatusBarConfig
import app.util.ActivityStack
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import kotlinx.android.synthetic.main.user_mine_activity_with_draw_success.*

class WithDrawSuccessActivity : BaseActivity() {

    companion object {
        /**
         * Shared extra key: start writes the remark under it, and initDataAndEvent reads it back.
         */
        var remarkExtraKey: String = "intent_remark"

        fun start(activity: Activity, remark: String) {
            val intent = Intent(activity, WithDrawSuccessActivity::class.java)
            intent.putExtra(remarkExtraKey, remark)
            activity.startActivity(intent)
        }
    }

    override fun getStatusViewOptions() = StatusBarConfig(true, true)

    @SuppressLint("SetTextI18n")
    override fun initDataAndEvent() {
        ActivityStack.finishAllOfClass(WithDrawActivity::class.java)

        val remark = intent.getStringExtra(remarkExtraKey)
        // The remark sits on its own line between two fixed sentences.
        tv_info.text = "您的提现申请已提交\n$remark\n请关注您的帐号资金变动情况，谢谢"
        btn_ensure.setOnClickListener {
            finish()
        }
    }

    override fun layoutResId(): Int {
        return R.layout.user_mine_activity_with_draw_success
    }
}
