/*
 * Three integer flags for a phone number: has password, is doctor, is registered.
 */
package app.response

/**
 * 判断手机号状态
 */

data class PhoneCheckResponse(val hasPwd: Int,
                          val isDoctor: Int,
                          val isRegistered: Int
) {
    override fun toString(): String {
        return "ChcekPhoneResponeBean(hasPwd=$hasPwd, isDoctor=$isDoctor, isRegistered=$isRegistered)"
    }
}
