/*
 * Shows the confirmation page after a drug order has been paid, with the paid price. A button
 * opens the order's detail page as an H5 page, built from the order id. Back, either the icon or
 * the system button, always opens the order list web view and then finishes.
 */
package com.zenlevio.ydl.medical.pay

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import app.config2.HttpConfig
import app.nav.AppServiceFacade
import app.util.StatusBarHelper
import com.obtenia.webview.H5Params
import com.obtenia.webview.NewH5Activity
import com.obtenia.ydlcommon.base.BaseActivity

class MedicalPaySuccessActivity : BaseActivity() {
    override fun layoutResId(): Int {
        return R.layout.medical_pay_success_activity
    }

    companion object {
        private const val PRICE_KEY = "price"
        private const val ORDER_LIST_KEY = "medical_order_list"
        private const val ORDER_KEY = "orderId"
        /**
         * Filled from the intent in initDataAndEvent; they are lateinit, so they must be set
         * before the button or the price view uses them.
         */
        private lateinit var mPrice: String
        private lateinit var mOrderId: String

        @JvmStatic
        fun start(context: Context, price: String, orderId: String) {
            context.startActivity(Intent(context, MedicalPaySuccessActivity::class.java)
                    .putExtra(PRICE_KEY, price)
                    .putExtra(ORDER_KEY, orderId))
        }
    }

    override fun initDataAndEvent() {
        initStatusBar()
        mPrice = intent.getStringExtra(PRICE_KEY)
        mOrderId = intent.getStringExtra(ORDER_KEY)
        findViewById<TextView>(R.id.price).text = mPrice
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.to_order).setOnClickListener {
            // The detail URL is the Java API base plus the drug order path, with the order id and
            // hideNavBar=1 as query parameters.
            val url = HttpConfig.javaApiUrl + "ct/drug/order/details" + "?drugOrderId=" + mOrderId + "&hideNavBar=1"
            NewH5Activity.launch(this@MedicalPaySuccessActivity, H5Params(url, "订单详情"))
        }
    }

    private fun initStatusBar() {
        StatusBarHelper.applyStatusBar(this, null)
        StatusBarHelper.setStatusBarLight(this)
    }

    override fun onBackPressed() {
        // Opens the order list web view with an empty id, then finishes, so back never returns to
        // the pay page.
        AppServiceFacade.openWebView(ORDER_LIST_KEY, "")
        finish()
    }
}
