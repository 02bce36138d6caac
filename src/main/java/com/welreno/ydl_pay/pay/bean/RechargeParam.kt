package com.welreno.ydl_pay.pay.bean

import app.net.common.CommonParams

/**
 * Request for a recharge order of the given amount.
 */
class RechargeParam(var price: String) : CommonParams()
