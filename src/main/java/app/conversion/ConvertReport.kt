/*
 * Holds one conversion report as a set of mutable properties, filled only through the nested
 * Builder because the constructor is private. Callers chain Builder setters, each of which stores
 * one value and returns the same Builder, then call build(), whose init block copies the stored
 * values into the new report.
 */
package app.conversion

/**
 * 转化信息实体类
 */
class ConvertReport private constructor(builder: Builder) {

    /**
     * 网络
     */
    var network: Int = 0

    var tp: String? = null

    /**
     * 渠道号
     */
    var channel: String? = null

    /**
     * 应用包名
     */
    var pkname: String? = null

    /**
     * ip
     */
    var ip: String? = null

    /**
     * ipv6
     */
    var ipv6: String? = null

    /**
     * uid 标识码
     */
    var uid: String? = null

    /**
     * 设备类型, 默认为 2
     */
    var deviceType: Int = 2

    /**
     * android id
     */
    var androidId: String? = null

    /**
     * 设备ID
     */
    var deviceId: String? = null

    /**
     * 转化参数
     */
    var convertParam: String? = null

    /**
     * 转化类型
     */
    var convertType: Int = 0

    /**
     * 转化时间戳
     */
    var convertTime: Long = 0

    /**
     * 应用id
     */
    var appid: Long = 0

    /**
     * 应用name
     */
    var appName: String? = null

    /**
     * Runs on every construction, so the property initializers above are always overwritten by
     * Builder values; a string the caller never set arrives as an empty string, not null.
     */
    init {
        pkname = builder.pkname
        deviceType = builder.deviceType
        deviceId = builder.deviceId
        convertType = builder.convertType
        convertTime = builder.convertTime
        appid = builder.appid
        appName = builder.appName
        ip = builder.ip
        ipv6 = builder.ipv6
        tp = builder.tp
        network = builder.network
        androidId = builder.androidId
        convertParam = builder.convertParam
        uid = builder.uid
        channel = builder.channel
    }

    /**
     * Starts with empty strings, zero numbers and a device type of 2; calling a setter again
     * replaces the earlier value.
     */
    class Builder() {
        internal var network: Int = 0
        internal var tp: String? = ""
        internal var channel: String? = ""
        internal var pkname: String? = ""
        internal var ip: String? = ""
        internal var ipv6: String? = ""
        internal var uid: String? = ""
        /**
         * The deviceType() setter's own default argument is 0, so Builder().deviceType().build()
         * yields 0, while never calling the setter keeps 2.
         */
        internal var deviceType: Int = 2
        internal var androidId: String? = ""
        internal var deviceId: String? = ""
        internal var mac: String? = ""
        internal var convertParam: String? = ""
        internal var convertType: Int = 0
        /**
         * build() does not fill in a time, so a report keeps 0 here unless convertTime() is
         * called.
         */
        internal var convertTime: Long = 0
        internal var appid: Long = 0
        internal var appName: String? = ""

        /**
         * @param network 网络
         */
        fun network(network: Int = 0): Builder {
            this.network = network
            return this
        }

        fun pkname(pkname: String = ""): Builder {
            this.pkname = pkname
            return this
        }

        fun ip(ip: String = ""): Builder {
            this.ip = ip
            return this
        }

        fun ipv6(ipv6: String = ""): Builder {
            this.ipv6 = ipv6
            return this
        }

        /**
         * Among the setters that feed the report, only this one and channel() accept null, so uid
         * can reach the built report as null.
         */
        fun uid(uid: String? = ""): Builder {
            this.uid = uid
            return this
        }

        fun deviceType(deviceType: Int = 0): Builder {
            this.deviceType = deviceType
            return this
        }

        fun androidId(androidId: String = ""): Builder {
            this.androidId = androidId
            return this
        }

        fun mac(mac: String? = ""): Builder {
            this.mac = mac
            return this
        }

        fun deviceId(deviceId: String = ""): Builder {
            this.deviceId = deviceId
            return this
        }

        fun convertParam(convertParam: String = ""): Builder {
            this.convertParam = convertParam
            return this
        }

        fun convertType(convertType: Int = 0): Builder {
            this.convertType = convertType
            return this
        }

        fun convertTime(convertTime: Long = 0): Builder {
            this.convertTime = convertTime
            return this
        }

        fun appid(appid: Long = 0): Builder {
            this.appid = appid
            return this
        }

        fun appName(appName: String = ""): Builder {
            this.appName = appName
            return this
        }

        /**
         * @param channel 渠道号
         */
        fun channel(channel: String? = ""): Builder {
            this.channel = channel
            return this
        }

        fun tp(tp: String = ""): Builder {
            this.tp = tp
            return this
        }

        /**
         * Each call creates a new report from the Builder's current values, so one Builder can
         * produce several reports, and later setter calls leave already built reports unchanged.
         */
        fun build(): ConvertReport {
            return ConvertReport(this)
        }
    }

}
