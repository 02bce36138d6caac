/*
 * Channel-id request whose one-argument constructor fills in "android" and the current network
 * type name.
 */
package com.welreno.user.http.request

import com.obtenia.ydlcommon.base.BaseApp
import tools.NetworkUtils as RxNetTool

data class ChannelIdParam(val channelId: String, val type: String, val netType: String) {
    /**
     * The network type is read once here, so later network changes are not reflected.
     */
    constructor(channelId: String) : this(
        channelId = channelId,
        type = "android",
        netType = RxNetTool.getNetWorkTypeName(BaseApp.getApp()))
}
