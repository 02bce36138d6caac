/*
 * Holds the fields of one conversion event report, and it can only be built through the nested
 * ReportParamsBuilder because the outer constructor is private. Callers chain setter calls on a
 * builder, each returning that same builder, then call build(). build() copies every builder field
 * into the matching property of a new ReportParams. Fields that were never set keep the builder
 * defaults: empty strings for text and 0 for numbers.
 */
package app.conversion

/**
 * app转化事件上报参数
 * 需要新增字段走此方法，提供字段就行。
 */
class ReportParams private constructor(builder: ReportParamsBuilder) {
    /**
     * Each property is read from the builder once, at construction. Because they are var, changing
     * a built object afterwards does not touch the builder, and later builder changes do not reach
     * objects already built.
     */
    var type: Int? = builder.type//标签
    var partId: String? = builder.partId
    var position: String? = builder.position//广告位
    var uid: String? = builder.uid
    var channel: String? = builder.channel//渠道
    var deviceId:String? = builder.deviceId//设备唯一标识
    var time: Long = builder.time//时间
    var ip: String? = builder.ip
    var appVersion:String? = builder.appVersion
    var appId: String? = builder.appId
    var url:String? = builder.url
    var server:String? = builder.server
    var api: String? = builder.api
    var manufacturer: String? = builder.manufacturer
    var model:String? = builder.model
    var os:String? = builder.os
    var osVersion: String? = builder.osVersion
    var screenHeight: Int = builder.screenHeight
    var screenWidth:Int = builder.screenWidth
    var wifi:Int = builder.wifi
    var sign1: String? = builder.sign1
    var sign2: String? = builder.sign2
    var sign3: String? = builder.sign3
    var sign4: String? = builder.sign4
    var sign5: String? = builder.sign5

    /**
     * Collects values before build(). Its fields are internal, so code in the same module can also
     * write them directly, bypassing the setters.
     */
    class ReportParamsBuilder {
        /**
         * Numeric fields start at 0, and String fields start at "".
         */
        internal var screenHeight: Int = 0
        internal var screenWidth:Int = 0
        internal var time: Long = 0
        internal var wifi:Int = 0
        internal var partId: String? = ""
        /**
         * type and every String field are nullable, but they stay non-null unless code writes null
         * into them directly. The defaults are non-null, and every setter takes a non-null
         * argument.
         */
        internal var type: Int? = 0
        internal var position: String? = ""//广告位
        internal var uid: String? = ""
        internal var channel: String? = ""//渠道
        internal var deviceId:String? = ""//设备唯一标识
        internal var ip: String? = ""
        internal var appVersion:String? = ""
        internal var appId: String? = ""
        internal var url:String? = ""
        internal var server:String? = ""
        internal var api: String? = ""
        internal var manufacturer: String? = ""
        internal var model:String? = ""
        internal var os:String? = ""
        internal var osVersion: String? = ""
        internal var sign1: String? = ""
        internal var sign2: String? = ""
        internal var sign3: String? = ""
        internal var sign4: String? = ""
        internal var sign5: String? = ""

        /**
         * Each setter stores its argument and returns this so calls can be chained. The default
         * argument means a call with no value resets the field: type() sets 0, and uid() sets "".
         */
        fun type(type: Int = 0): ReportParamsBuilder { this.type = type;return this }
        fun position(position: String = ""): ReportParamsBuilder{ this.position = position; return this }
        fun uid(uid: String = ""): ReportParamsBuilder { this.uid = uid;return this }
        fun channel(channel: String = ""): ReportParamsBuilder { this.channel = channel;return this }
        fun deviceId(deviceId: String = ""): ReportParamsBuilder { this.deviceId = deviceId;return this }
        fun time(time: Long = 0): ReportParamsBuilder { this.time = time;return this }
        fun ip(ip: String = ""): ReportParamsBuilder { this.ip = ip;return this }
        fun appVersion(appVersion:String = ""): ReportParamsBuilder { this.appVersion = appVersion;return this }
        fun appId(appId: String = ""): ReportParamsBuilder { this.appId = appId;return this }
        fun url(url: String = ""): ReportParamsBuilder { this.url = url;return this }
        fun server(server: String = ""): ReportParamsBuilder { this.server = server;return this }
        fun api(api: String = ""): ReportParamsBuilder { this.api = api;return this }
        fun manufacturer(manufacturer: String = ""): ReportParamsBuilder { this.manufacturer = manufacturer;return this }
        fun model(model:String = ""): ReportParamsBuilder { this.model = model;return this }
        fun os(os: String = ""): ReportParamsBuilder { this.os = os;return this }
        fun osVersion(osVersion: String = ""): ReportParamsBuilder { this.osVersion = osVersion;return this }
        fun sign1(sign1: String = ""): ReportParamsBuilder { this.sign1 = sign1;return this }
        fun sign2(sign2: String = ""): ReportParamsBuilder { this.sign2 = sign2;return this }
        fun sign3(sign3: String = ""): ReportParamsBuilder { this.sign3 = sign3;return this }
        fun sign4(sign4: String = ""): ReportParamsBuilder { this.sign4 = sign4;return this }
        fun sign5(sign5: String = ""): ReportParamsBuilder { this.sign5 = sign5;return this }
        fun partId(partId: String = ""): ReportParamsBuilder { this.partId = partId;return this }
        fun screenHeight(screenHeight: Int = 0): ReportParamsBuilder { this.screenHeight = screenHeight;return this }
        fun screenWidth(screenWidth: Int = 0): ReportParamsBuilder { this.screenWidth = screenWidth;return this }
        fun wifi(wifi: Int = 0): ReportParamsBuilder{ this.wifi = wifi;return this }


        /**
         * Each call makes a new snapshot of the current builder values, so one builder can produce
         * several objects. For example, ReportParamsBuilder().uid("u1").time(5L).build() gives uid
         * "u1" and time 5, while position, channel and the other strings stay "" and screenHeight,
         * screenWidth and wifi stay 0.
         */
        fun build(): ReportParams {
            return ReportParams(this)
        }
    }
}
