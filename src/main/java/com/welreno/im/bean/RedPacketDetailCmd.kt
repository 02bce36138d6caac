package com.welreno.im.bean

import app.net.common.CommonParams

/** The form of uc/bonus-info: which red packet. */
class RedPacketDetailCmd(@JvmField var pocketId: String?) : CommonParams()
