/*
 * Lets the user pick a red packet amount from preset buttons or type a custom one, then submits a
 * transfer record and opens the payment screen with the returned pay order. The tv_price_hint text
 * and the price field carry the amount between the two input paths, and checkAmount rereads the
 * hint just before submitting. initDataAndEvent must read toUid before bindListeners wires the
 * buttons and text fields. A RESULT_OK for request code 44 shows a success toast and closes the
 * screen.
 */
package com.welreno.user.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.config5.StatusBarConfig
import app.feedback.ErrorHandler
import app.feedback.ToastHelper
import app.net.common.ApiResponse2
import app.user.api.UserRepository
import com.alibaba.android.arouter.facade.annotation.Route
import com.obtenia.ydlcommon.base.BaseActivity
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.welreno.user.R
import com.welreno.user.mine.view.RedPacketGridView
import com.welreno.ydl_pay.pay.PayActivity
import com.welreno.ydl_pay.pay.PayParams
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Timer
import kotlinx.android.synthetic.main.activity_send_redpacket.*
import wallet.PayOrder
import wallet.TransferRecord
import app.util.Logger
import toast.ToastUtils

@Route(path = "/user/sendRedPacket")
class SendRedPacketActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    /**
     * Labels like "2元" whose index matches the button position in the grid; the amount is parsed
     * by stripping "元".
     */
    private val prices = ArrayList<String>()
    /**
     * Null until initPriceButtons fills it, yet every listener force-unwraps it, so
     * initPriceButtons has to run first.
     */
    private var buttons: List<RoundCornerButton>? = null
    /**
     * Sent as-is if the thanks field is never edited; each edit replaces it with the full field
     * text.
     */
    private var thanksText: String = "一点心意，请笑纳!"
    /**
     * Reset to 0 whenever custom entry opens or the custom field is empty; checkAmount overwrites
     * it from the hint before each submit.
     */
    private var price: Float? = null
    var toUid: String? = null

    @SuppressLint("CheckResult")
    private fun submitRedPacket() {
        // Both the success and error consumers dismiss this dialog.
        showProgressDialog("")
        val transferRecord = TransferRecord(toUid, price.toString(), thanksText)
        Logger.log("thanksTitle: $thanksText")
        UserRepository.api.getUserStatus(transferRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ApiResponse2<PayOrder>> { response: ApiResponse2<PayOrder> ->
                    dismissProgressDialog()
                    try {
                        // A code of 0 opens payment; any other code only shows the server message.
                        if (response.code == 0) {
                            val data = response.data as PayOrder
                            val params = PayParams()
                            params.type = 2
                            params.title = "红包"
                            Logger.log("title: ${params.title}")
                            params.payId = data.payId.toString()
                            // Not null here because checkAmount has assigned it before
                            // submitRedPacket runs.
                            params.needPay = price!!
                            // Request code 44 must match the check in onActivityResult.
                            startActivityForResult(PayActivity.createIntent(this, params), 44)
                        } else {
                            ToastUtils.showToast(response.msg)
                        }
                    } catch (e: Throwable) {
                        Logger.log(e.message)
                    }
                }
                        , Consumer<Throwable> { throwable: Throwable ->
                    ErrorHandler.handle(mContext, throwable)
                    dismissProgressDialog()
                })
    }

    private fun initPriceButtons() {
        prices.add("2元")
        prices.add("5元")
        prices.add("10元")
        prices.add("15元")
        prices.add("20元")
        prices.add("30元")

        // setTexts has to come before getChildList, which returns the buttons it built.
        recharge_rgv!!.setTexts(prices)
        // The first button, "2元", starts selected, so the hint reads "2.0".
        price = 2f
        buttons = recharge_rgv!!.getChildList()
        buttons!![0].setBg(0xFFD3574C.toInt())
        buttons!![0].setTextColor(0xFFFFFFFF.toInt())
        tv_price_hint.text = price.toString()
        recharge_rgv!!.setItemClickListener(object : RedPacketGridView.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                recharge_rgv.requestFocus()
                if (recharge_et!!.visibility == View.VISIBLE) {
                    recharge_et!!.setText("")
                    recharge_et!!.isCursorVisible = false
                }
                buttons!!.forEach {
                    it.setBg(0xFFEEEEEE.toInt())
                    it.setTextColor(0xFF000000.toInt())
                }
                // For example, "15元" becomes "15", then 15.0f.
                price = prices[position].replace("元", "").toFloat()
                buttons!![position].setBg(0xFFD3574C.toInt())
                buttons!![position].setTextColor(0xFFFFFFFF.toInt())
                tv_price_hint.text = price.toString()
            }
        })
    }

    private fun checkAmount(): Boolean {
        // Both input paths meet here. A preset sets the hint directly, and typed "3.27" becomes
        // "3.2" in afterTextChanged, so price becomes 3.2.
        price = tv_price_hint.text.toString().toFloat()
        // Zero happens when custom entry is open but the field is empty.
        if (this.price!! <= 0) {
            ToastUtils.showToast("请输入金额")
            recharge_et!!.setText("")
            return false
        }
        if (this.price.toString() < "0.1") {
            ToastUtils.showToast("红包金额不可低于0.1元")
            return false
        }
        return true
    }

    fun bindListeners() {
        rcb_next.setOnClickListener(this)
        initPriceButtons()
        // The activity itself watches the custom amount field, through afterTextChanged below.
        recharge_et.addTextChangedListener(this)
        recharge_thanks_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                thanksText = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        recharge_tv!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Disabled so a second tap cannot restart the animation.
                recharge_tv!!.isClickable = false
                var animation: Animation = AnimationUtils.loadAnimation(this@SendRedPacketActivity, R.anim.recharge_text)
                recharge_tv!!.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        // Only once the animation ends is the custom field shown and focused.
                        recharge_et!!.visibility = View.VISIBLE
                        recharge_et!!.requestFocus()
                        recharge_et!!.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                recharge_et!!.isCursorVisible = true
                                buttons!!.forEach {
                                    it.setBg(0xFFEEEEEE.toInt())
                                    it.setTextColor(0xFF000000.toInt())
                                }
                                // Tapping an empty field zeroes the amount, and the hint shows
                                // "0.0".
                                if (recharge_et.text.toString().isEmpty()) {
                                    price = 0f
                                    tv_price_hint.text = price.toString()
                                }
                            }
                        })
                        // getLocationOnScreen gives the field's top-left corner. 500 ms later
                        // PriceTapTask taps there, which runs the click listener above: the cursor
                        // shows and the preset buttons are deselected.
                        var location = IntArray(2)
                        recharge_et!!.getLocationOnScreen(location)
                        Timer().schedule(PriceTapTask(location), 500)
                    }

                    override fun onAnimationStart(animation: Animation) {
                        // Opening custom entry greys every preset button and drops the selected
                        // amount.
                        buttons!!.forEach {
                            it.setBg(0xFFEEEEEE.toInt())
                            it.setTextColor(0xFF000000.toInt())
                        }
                        price = 0f
                    }
                })
            }

        })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(s.toString())) {
            tv_price_hint.text = "0.0"
        } else {
            var str = s.toString()
            // A leading dot gets a zero in front, so ".5" becomes "0.5" and parses as a
            // BigDecimal.
            if (s.toString().startsWith(".")) {
                str = "0" + str
                Logger.log("change str: $str")
            }
            Logger.log("str: $str")
            // Truncates to one decimal, with no rounding up: "3.27" gives "3.2" and "7" gives
            // "7.0".
            var decimal = BigDecimal(str).setScale(1, BigDecimal.ROUND_DOWN)
            tv_price_hint.text = decimal.toString()
        }

    }

    companion object {
        /**
         * The target uid goes inside a nested "bundle" extra, which initDataAndEvent reads back.
         */
        fun createIntent(activity: Activity, toUid: String): Intent =
                Intent(activity, SendRedPacketActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        putString("to_uid", toUid)
                    }
                    putExtra("bundle", bundle)
                }
    }

    override fun getStatusViewOptions() = StatusBarConfig(true, true).apply { statusColor = "#d3574c" }

    override fun initDataAndEvent() {
        // A top-level "to_uid" extra takes precedence, and the nested bundle is the fallback.
        toUid = if (intent.hasExtra("to_uid")) {
            intent.getStringExtra("to_uid")
        } else intent.getBundleExtra("bundle").getString("to_uid")

        bindListeners()
    }

    override fun layoutResId(): Int {
        return R.layout.activity_send_redpacket
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result leaves the screen open so the user can try again.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK) {
            ToastHelper.showTextToast("付款成功")
            finish()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // rcb_next is the only view registered with this listener. Submission happens only if
            // checkAmount accepts the amount.
            R.id.rcb_next -> if (checkAmount()) {
                submitRedPacket()
            }
        }
    }

}
