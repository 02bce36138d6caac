/*
 * Holds in-memory app state as one process-wide RamDataSource: a settable globalInfo and a channel
 * name built once. The nested InstanceHolder object creates the single instance when instance is
 * first read.
 */
package datasource

import com.meituan.android.walle.WalleChannelReader
import com.obtenia.ydlcommon.base.BaseApp
import com.obtenia.ydlcommon.bean.GlobalInfo
import common.api.CommonUtils

class GlobalConfig private constructor() : RamDataSource {


    companion object {

        val instance: GlobalConfig
            get() = GlobalConfig.InstanceHolder.INSTANCE
    }

    object InstanceHolder {

        val INSTANCE = GlobalConfig()
    }

    override var globalInfo: GlobalInfo? = null

    /**
     * 获取渠道名称.
     */
    override val channelName: String
        get() = ydlChannel

    /**
     * Built on first read, then cached; a null or empty channel falls back to the fixed suffix,
     * e.g. prefix "a" with channel "b" gives "a_b".
     */
    private val ydlChannel: String by lazy {
        val channelPrefix = BaseApp.getConfig().buildInfo.channelPrefix
        var channel = WalleChannelReader.getChannel(CommonUtils.getApp())
        if (null == channel || channel.isEmpty()) {
            channel = channelPrefix + "_" + "zhuzhan"
        } else {
            channel = channelPrefix + "_" + channel
        }
        channel
    }
}
