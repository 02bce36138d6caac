/*
 * Carries a single PayStatus value as an immutable event object.
 */
package payment

import com.welreno.ydl_pay.pay.bean.PayStatus

data class WXPayEvent(val status: PayStatus)
