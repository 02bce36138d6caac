/*
 * Shows a settings screen, reachable through its ARouter path or the start helper, with one row
 * that opens PersionalizeSettingActivity.
 */
package com.welreno.user.ui.login

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import com.welreno.user.mine.PersionalizeSettingActivity

import app.config5.StatusBarConfig

/**
 * Registers the screen with ARouter so it can also be opened by this path string without a class
 * reference.
 */
@Route(path = "/user/LoginSettingActivity")
class LoginSettingActivity : BaseActivity() {

    /**
     * Assigned in initDataAndEvent. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clRecommendSettings: ConstraintLayout

    companion object {
        /**
         * Builds a plain explicit Intent with no extras, since the screen reads none.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    LoginSettingActivity::class.java
                )
            )
        }
    }

    override fun getStatusViewOptions(): StatusBarConfig {
        return StatusBarConfig(true, true)
    }

    override fun initDataAndEvent() {

        clRecommendSettings = findViewById(R.id.cl_recommend_settings)

        clRecommendSettings.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                this@LoginSettingActivity.startActivity(
                    Intent(this@LoginSettingActivity, PersionalizeSettingActivity::class.java)
                )
            }
        })

    }

    override fun layoutResId(): Int {
        return R.layout.activity_login_setting
    }
}
