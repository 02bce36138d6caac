package com.welreno.im.event

import java.io.Serializable

/**
 * description : 其他人是否选中
 */
data class OthersState(
        var isOthers:Boolean, // 是不是其他
        var othersSelect:Boolean
) : Serializable
