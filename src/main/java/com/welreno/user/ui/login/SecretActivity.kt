/*
 * Shows a privacy agreement screen that is opened for a result and reports the user's choice back
 * through result codes. A caller goes through start, which puts the protocol text under the
 * protocol key and requests code 42. Agreeing, either directly or through the confirm action of
 * the decline dialog, stores a flag in preferences and returns 43. Cancelling in that dialog
 * returns 44.
 */
package com.welreno.user.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.widget.TextView
import app.util.StatusBarHelper
import app.util.PrefsHelper
import com.obtenia.ydlcommon.base.BaseActivity
import com.welreno.user.R
import privacy.SecretConfirmDialog

class SecretActivity : BaseActivity() {
    companion object {
        /**
         * These codes are private and exposed only through their getters, so callers compare
         * against getRequestCode, getResultCode and getCancelCode in onActivityResult.
         */
        private var requestCode = 42
        private var resultCode = 43
        private var cancelCode = 44
        private var protocolKey = "secret_protocol"
        fun getRequestCode() = requestCode
        fun getCancelCode() = cancelCode
        fun getResultCode() = resultCode
        fun getProtocolKey() = protocolKey

        fun start(context: Activity, secretProtocolString: String) {
            val intent = Intent(context, SecretActivity::class.java)
            intent.putExtra(getProtocolKey(), secretProtocolString)
            // Because the screen starts for a result, the code set by saveAgreement or onCancel
            // reaches the caller's onActivityResult under request code 42.
            context.startActivityForResult(intent, getRequestCode())
        }
    }

    private var dialog: SecretConfirmDialog? = null

    override fun layoutResId(): Int {
        return R.layout.user_activity_secret
    }

    override fun initDataAndEvent() {
        initData()
        initView()
    }

    private fun initData() {

    }

    private fun initView() {
        initStatusBar()
        // Declining does not finish the screen directly. It opens a confirm dialog: the dialog's
        // cancel action ends the screen with the cancel code, and its sure action counts as
        // agreement.
        findViewById<TextView>(R.id.user_secret_no_agree).setOnClickListener {
            // The confirm dialog is created once and reused on later clicks
            if (dialog == null) {
                dialog = SecretConfirmDialog(this, object :
                        SecretConfirmDialog.Listener {
                    override fun onCancel() {
                        setResult(getCancelCode())
                        finish()
                    }

                    override fun onSure() {
                        saveAgreement()
                    }
                })
                dialog?.show()
            } else {
                dialog?.show()
            }
        }
        findViewById<TextView>(R.id.user_secret_agree).setOnClickListener {
            saveAgreement()
        }
        findViewById<TextView>(R.id.user_use_btn).setOnClickListener {
            // This passes false and the protection button below passes true; H5Activity decides
            // what each value shows.
            H5Activity.start(this, false)
        }
        findViewById<TextView>(R.id.user_secret_protect_btn).setOnClickListener {
            H5Activity.start(this, true)
        }

    }

    private fun initStatusBar() {
        // Status bar styling applies only on KitKat (API 19) and above, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            with(StatusBarHelper) {
                setTransparent(this@SecretActivity, null)
                setLightMode(this@SecretActivity)
            }
        }
    }

    private fun saveAgreement() {
        // The flag is stored as the string "true" under "hasAgreeSecret" through putTempString, so
        // any reader must compare against that string.
        PrefsHelper.putTempString("hasAgreeSecret", "true")
        // setResult comes before finish so the caller receives code 43.
        setResult(getResultCode())
        finish()
    }

    // The back key is swallowed so the user has to agree or decline explicitly
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // For the back key, false is returned without calling super, so the base back handling
            // is skipped; every other key still goes to super.
            KeyEvent.KEYCODE_BACK -> {
                false
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }
}
