/*
 * Holds the WeChat payment parameters, nested under a single option field.
 */
package pay.wx

data class WxPayOptionBean (
    val option: WxOption
){
    /**
     * 微信支付参数
     */
    data class WxOption (
        val appid: String,         //微信应用标识
        val timestamp: String,     //时间戳
        val noncestr: String,      //随机字符串
        val partnerid: String,     //商户号
        val prepayid: String,      //预支付交易会话ID
        val sign: String           //签名
    ) {
        /**
         * Prints all six fields, sign included, under the name WXOption.
         */
        override fun toString(): String {
            return "WXOption(appid=$appid, timestamp=$timestamp, noncestr=$noncestr, partnerid=$partnerid, prepayid=$prepayid, sign=$sign)"
        }
    }

    /**
     * Prints under the name MedicalCommonWXPayBean and embeds the option's own toString text.
     */
    override fun toString(): String {
        return "MedicalCommonWXPayBean(option=$option)"
    }
}
