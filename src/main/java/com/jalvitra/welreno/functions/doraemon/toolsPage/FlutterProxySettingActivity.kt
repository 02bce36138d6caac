/*
 * Shows and edits a proxy IP kept in preferences under spIpKey. On start it shows the saved value,
 * or a fixed message when none is saved. The change button saves the typed text, and the back
 * button closes the screen.
 */
package com.jalvitra.welreno.functions.doraemon.toolsPage

import android.text.TextUtils

import app.util.PrefsHelper as SpUtils

import com.zenlevio.welreno.R
import com.obtenia.ydlcommon.base.BaseActivity

import kotlinx.android.synthetic.main.flutter_proxy_setting.*

class FlutterProxySettingActivity : BaseActivity() {
    var proxyIp: String = ""

    override fun initDataAndEvent() {
        val savedIp = SpUtils.getString(spIpKey) ?: ""
        proxyIp = if (TextUtils.isEmpty(savedIp)) "还没有设置代理IP" else savedIp
        flutter_proxy_ip.text = proxyIp

        ip_change.setOnClickListener {
            SpUtils.putString(spIpKey, ip_edit.text.toString())
            // The value is read back rather than the typed text used, so an empty entry shows the
            // failure message instead.
            val storedIp = SpUtils.getString(spIpKey) ?: ""
            proxyIp = if (TextUtils.isEmpty(storedIp)) "设置失败" else storedIp
            flutter_proxy_ip.text = proxyIp
        }

        ip_back.setOnClickListener {
            finish()
        }
    }

    override fun layoutResId(): Int {
        return R.layout.flutter_proxy_setting
    }

    companion object {
        val spIpKey = "flutter_proxy_sp_ip"
    }
}
