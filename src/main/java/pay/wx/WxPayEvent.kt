/*
 * Carries a payment status. Its toString reports the name MedicalWXPayEvent, not WxPayEvent.
 */
package pay.wx

import com.zenlevio.ydl.medical.pay.bean.MedicalPayStatus

data class WxPayEvent(val status: MedicalPayStatus) {
    override fun toString(): String {
        return "MedicalWXPayEvent(status=$status)"
    }
}
