package com.welreno.ydl_pay.pay.bean

import app.net.common.CommonParams

/**
 * Request for the WeChat Pay parameters of a recharge order.
 */
class WXRechargeIdParam(var rechargeId: String) : CommonParams()
