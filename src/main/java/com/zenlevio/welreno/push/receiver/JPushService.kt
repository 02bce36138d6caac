package com.zenlevio.welreno.push.receiver

import cn.jpush.android.service.JCommonService

/**
 * 极光推送服务
 */
class JPushService : JCommonService()
