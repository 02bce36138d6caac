package com.zenlevio.welreno.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.welreno.ydl_pay.pay.bean.PayStatus
import com.zenlevio.ydl.medical.pay.bean.MedicalPayStatus
import de.greenrobot.event.EventBus
import pay.wx.WxPayEvent
import payment.WXPayEvent

/**
 * WeChat opens this screen with the result of a payment, and it hands the result on to the pay screen that
 * started it: MedicalPayActivity waits for a WxPayEvent, the recharge's PayActivity for a WXPayEvent.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading WeChat's answer needs no app id; MedicalPayActivity registers the one of the order.
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val paid = resp.errCode == BaseResp.ErrCode.ERR_OK
            EventBus.getDefault().post(WxPayEvent(MedicalPayStatus(paid)))
            EventBus.getDefault().post(WXPayEvent(PayStatus(paid)))
        }
    }
}
