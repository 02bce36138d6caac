/*
 * Shows the current server address on open; the switch button writes a new address into a system
 * property, asks the config to set the environment up again, and then shows the address the config
 * reports.
 */
package com.zenlevio.welreno.functions.doraemon.toolsPage

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config2.Config
import app.config2.HttpConfig
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.base.BaseApp
import com.zenlevio.welreno.R

/**
 * Debug tool: shows the server the app talks to and points every address at another server (the
 * system property HttpConfig.SERVER_PROPERTY), then sets the HTTP layer up again.
 */
class EnvironmentSettingActivity : BaseActivity() {

    override fun initDataAndEvent() {
        val current = findViewById<TextView>(R.id.env_current)
        val server = findViewById<EditText>(R.id.env_server_edit)
        current.text = Config.serverUrl

        findViewById<View>(R.id.env_switch).setOnClickListener {
            // Blank input changes nothing; the label is still refreshed.
            if (server.text.isNotBlank()) {
                // Trimmed, so stray spaces around a pasted address do not reach the property.
                System.setProperty(HttpConfig.SERVER_PROPERTY, server.text.toString().trim())
                BaseApp.getConfig().initEnv()
            }
            current.text = Config.serverUrl
        }

        findViewById<View>(R.id.env_back).setOnClickListener {
            finish()
        }
    }

    override fun layoutResId(): Int {
        return R.layout.environment_setting
    }
}
