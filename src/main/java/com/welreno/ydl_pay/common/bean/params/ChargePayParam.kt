/*
 * Sends the common params plus payId, which stays null until set.
 */
package com.welreno.ydl_pay.common.bean.params

import app.net.common.CommonParams

/**
 * Request to pay an order from the balance: the order's pay id.
 */
class ChargePayParam : CommonParams() {
    var payId: String? = null
}
