package com.welreno.im.bean

import app.net.common.CommonParams

/** The form of consult/get-expert: whose chat page is asked for, and in which kind of chat. */
class GetExpert(@JvmField var toUid: Int, @JvmField var type: Int) : CommonParams()
