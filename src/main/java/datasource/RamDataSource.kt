/*
 * Declares the in-memory data: a mutable global info and a read-only channel name.
 */
package datasource

import com.obtenia.ydlcommon.bean.GlobalInfo

interface RamDataSource {

    /**
     * 全局信息.
     */
    var globalInfo: GlobalInfo?

    /**
     * 渠道名称.
     */
    val channelName: String
}
