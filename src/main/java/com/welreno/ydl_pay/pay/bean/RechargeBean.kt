/*
 * Groups a rechargeId, its money as a String, an AliPayInfo and aliSign; @Keep stops code
 * shrinking from renaming them.
 */
package com.welreno.ydl_pay.pay.bean

import androidx.annotation.Keep
import payment.AliPayInfo

@Keep
data class RechargeBean(val rechargeId: String, val money: String, val aliInfo: AliPayInfo, val aliSign: String)
