/*
 * Phone authentication reply with request id, code, message and gateway-auth VendorConfig list;
 * every field is a mutable var, and toString prints them all.
 */
package app.response

import com.mobile.auth.gatewayauth.model.VendorConfig

data class PhoneAuthResponse(var requestId: String,
                             var code: String,
                             var message: String,
                             var vendorConfigDTOs: List<VendorConfig>) {
    override fun toString(): String {
        return "PhoneAuthResponseBean(requestId=$requestId, code=$code, message=$message, vendorConfigDTOs=$vendorConfigDTOs)"
    }
}
