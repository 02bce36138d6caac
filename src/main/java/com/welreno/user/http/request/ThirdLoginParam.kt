package com.welreno.user.http.request

import app.net.common.CommonParams
import app.util.PushRegistry

/**
 * 第三方登录的入参
 */

class ThirdLoginParam : CommonParams() {
    /**
     * 登录类型
     */
    var login_type: String? = null
    /**
     * wxunionid
     */
    var unionid: String? = null
    /**
     * qq为openid，wx为用户openid
     */
    var openid: String? = null
    /**
     * 昵称
     */
    var nickname: String? = null
    /**
     * 性别
     */
    var sex: String? = null
    /**
     * 城市
     */
    var city: String? = null
    /**
     * 头像
     */
    var headimgurl: String? = null
    /**
     * 登录渠道
     */
    var type = 1
    /**
     * 推送通道id
     */
    var channelId: String? = PushRegistry.registrationId
}
