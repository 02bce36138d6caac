/*
 * Collects the values for one report through a fluent Builder and freezes them into a ReportParams
 * object. Each Builder setter stores one value and returns the same Builder, so calls can be
 * chained. build() hands the Builder to the private constructor, whose init block copies every
 * Builder field into the matching public property. Any field that was never set keeps the Builder
 * default: an empty string for text, 0 for numbers.
 */
package ydl.net.report

/**
 * The constructor is private, so Builder.build() is the only way to create an instance. The
 * property initializers below run before the init block and are then overwritten, so callers never
 * see their null defaults.
 */
class ReportParams private constructor(builder: Builder) {
    var partId: String? = null
    /**
     * Builder.type() takes a non-null Int, so this stays non-null unless module code assigns null
     * to the internal Builder field directly.
     */
    var type: Int? = 0
    var position: String? = null
    var uid: String? = null
    var channel: String? = null
    var deviceId: String? = null
    var time: Long = 0
    var ip: String? = null
    var appVersion: String? = null
    var appId: String? = null
    var url: String? = null
    var server: String? = null
    var api: String? = null
    var manufacturer: String? = null
    var model: String? = null
    var os: String? = null
    var osVersion: String? = null
    /**
     * screenHeight, screenWidth and wifi are plain non-null Ints, so the Builder default of 0
     * comes through unchanged when they are not set.
     */
    var screenHeight = 0
    var screenWidth = 0
    var wifi = 0
    var sign1: String? = null
    var sign2: String? = null
    var sign3: String? = null
    var sign4: String? = null
    var sign5: String? = null

    /**
     * One Builder can be reused. Setters overwrite earlier values, so the last call for a field
     * wins.
     */
    class Builder {

        /**
         * These fields are internal so that the init block can read them, which also lets code in
         * the same module assign them directly without going through the setters.
         */
        internal var partId: String? = ""
        internal var type: Int? = 0
        internal var position: String? = ""
        internal var uid: String? = ""
        internal var channel: String? = ""
        internal var deviceId: String? = ""
        internal var time: Long = 0
        internal var ip: String? = ""
        internal var appVersion: String? = ""
        internal var appId: String? = ""
        internal var url: String? = ""
        internal var server: String? = ""
        internal var api: String? = ""
        internal var manufacturer: String? = ""
        internal var model: String? = ""
        internal var os: String? = ""
        internal var osVersion: String? = ""
        internal var screenHeight = 0
        internal var screenWidth = 0
        internal var wifi = 0
        internal var sign1: String? = ""
        internal var sign2: String? = ""
        internal var sign3: String? = ""
        internal var sign4: String? = ""
        internal var sign5: String? = ""

        /**
         * Every setter has a default argument of "" or 0, so calling a setter with no argument,
         * for example api(), resets that field to its empty value.
         */
        fun api(api: String = ""): Builder {
            this.api = api
            return this
        }

        fun appId(appId: String = ""): Builder {
            this.appId = appId
            return this
        }

        fun appVersion(appVersion: String = ""): Builder {
            this.appVersion = appVersion
            return this
        }

        /**
         * Each call creates a new object holding the current Builder values. Calling a setter
         * afterwards reassigns only the Builder field and leaves objects built earlier unchanged.
         */
        fun build(): ReportParams {
            return ReportParams(this)
        }

        fun channel(channel: String = ""): Builder {
            this.channel = channel
            return this
        }

        fun deviceId(deviceId: String = ""): Builder {
            this.deviceId = deviceId
            return this
        }

        fun ip(ip: String = ""): Builder {
            this.ip = ip
            return this
        }

        fun manufacturer(manufacturer: String = ""): Builder {
            this.manufacturer = manufacturer
            return this
        }

        fun model(model: String = ""): Builder {
            this.model = model
            return this
        }

        fun os(os: String = ""): Builder {
            this.os = os
            return this
        }

        fun osVersion(osVersion: String = ""): Builder {
            this.osVersion = osVersion
            return this
        }

        fun partId(partId: String = ""): Builder {
            this.partId = partId
            return this
        }

        fun position(position: String = ""): Builder {
            this.position = position
            return this
        }

        fun screenHeight(screenHeight: Int = 0): Builder {
            this.screenHeight = screenHeight
            return this
        }

        fun screenWidth(screenWidth: Int = 0): Builder {
            this.screenWidth = screenWidth
            return this
        }

        fun server(server: String = ""): Builder {
            this.server = server
            return this
        }

        fun sign1(sign1: String = ""): Builder {
            this.sign1 = sign1
            return this
        }

        fun sign2(sign2: String = ""): Builder {
            this.sign2 = sign2
            return this
        }

        fun sign3(sign3: String = ""): Builder {
            this.sign3 = sign3
            return this
        }

        fun sign4(sign4: String = ""): Builder {
            this.sign4 = sign4
            return this
        }

        fun sign5(sign5: String = ""): Builder {
            this.sign5 = sign5
            return this
        }

        /**
         * time is a non-null Long and defaults to 0 when it is not set.
         */
        fun time(time: Long = 0): Builder {
            this.time = time
            return this
        }

        fun type(type: Int = 0): Builder {
            this.type = type
            return this
        }

        fun uid(uid: String = ""): Builder {
            this.uid = uid
            return this
        }

        fun url(url: String = ""): Builder {
            this.url = url
            return this
        }

        fun wifi(wifi: Int = 0): Builder {
            this.wifi = wifi
            return this
        }

    }

    /**
     * Each property is assigned from its own Builder field, so the order of these assignments does
     * not matter.
     */
    init {
        this.partId = builder.partId
        this.type = builder.type
        this.position = builder.position
        this.uid = builder.uid
        this.channel = builder.channel
        this.deviceId = builder.deviceId
        this.time = builder.time
        this.ip = builder.ip
        this.appVersion = builder.appVersion
        this.appId = builder.appId
        this.url = builder.url
        this.server = builder.server
        this.api = builder.api
        this.manufacturer = builder.manufacturer
        this.model = builder.model
        this.os = builder.os
        this.osVersion = builder.osVersion
        this.screenHeight = builder.screenHeight
        this.screenWidth = builder.screenWidth
        this.wifi = builder.wifi
        this.sign1 = builder.sign1
        this.sign2 = builder.sign2
        this.sign3 = builder.sign3
        this.sign4 = builder.sign4
        this.sign5 = builder.sign5
    }
}
