/*
 * Holds the reply to a create-payment request: payment parameters, a result, and the merchant,
 * prepay, nonce, timestamp and signature fields, all as strings. Gson maps the JSON key "package"
 * onto packageValue, a name that avoids the Kotlin keyword.
 */
package app.pay.dto

import com.google.gson.annotations.SerializedName

// 创建支付流水请求响应
data class CreatePayResponse(
    var payParams: String, // 支付参数
    var result: String,
    @SerializedName("package")
    var packageValue: String, // 扩展字段
    var appid: String, // 商户appid
    var sign: String, // 签名
    var partnerid: String, // 商户号
    var prepayid: String, // 预支付交易会话id
    var noncestr: String, // 随机字符串
    var timestamp: String, //时间戳
) {
    override fun toString(): String {
        return "CreatePayRespose(payParams=$payParams, result=$result, packageValue=$packageValue, " +
                "appid=$appid, sign=$sign," +
                " partnerid=$partnerid, prepayid=$prepayid, noncestr=$noncestr, timestamp=$timestamp)"
    }
}
