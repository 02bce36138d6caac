package com.zenlevio.welreno.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zenlevio.ydl.medical.pay.bean.MedicalPayStatus
import de.greenrobot.event.EventBus
import pay.wx.WxPayEvent

/**
 * WeChat opens this screen with the result of a payment that MedicalPayActivity started, and it
 * hands the result on to the pay screen as a WxPayEvent.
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
            EventBus.getDefault().post(WxPayEvent(MedicalPayStatus(resp.errCode == BaseResp.ErrCode.ERR_OK)))
        }
    }
}
