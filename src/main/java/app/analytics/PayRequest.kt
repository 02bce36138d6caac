/*
 * Assembles a request record of string, long and int fields through a fluent builder. The
 * constructor is private, so the only way to get a PayRequest is Builder.build(). Callers chain
 * setter calls on one Builder, each storing a value and returning that same Builder, then call
 * build(). The init block copies every builder field into the new object, so the builder's
 * defaults apply to anything not set.
 */
package app.analytics

class PayRequest private constructor(builder: Builder) {
    /**
     * Each property has no initializer and gets its value in the init block below. All are var, so
     * a built request can still be changed. The types are nullable although the builder's setters
     * only accept non-null values.
     */
    var partId: String?
    var position: String?
    var uid: String?
    var time: Long
    var ip: String?
    var appVersion: String?
    var appId: String?
    var url: String?
    var server: String?
    var api: String?
    var manufacturer: String?
    var model: String?
    var os: String?
    var osVersion: String?
    var screenHeight: Int
    var screenWidth: Int
    var wifi: Int
    var sign1: String?
    var sign2: String?
    var sign3: String?
    var sign4: String?
    var sign5: String?

    class Builder {

        // Defaults used when a setter is never called are empty strings and 0. The fields are
        // internal so PayRequest's init block can read them. Code in the same module can also
        // assign them directly, including null, without going through the setters.
        internal var partId: String? = ""
        internal var position: String? = ""
        internal var uid: String? = ""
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
        internal var screenHeight: Int = 0
        internal var screenWidth: Int = 0
        internal var wifi: Int = 0
        internal var sign1: String? = ""
        internal var sign2: String? = ""
        internal var sign3: String? = ""
        internal var sign4: String? = ""
        internal var sign5: String? = ""

        // Every setter here follows one pattern: store the argument and return this builder for
        // chaining. Calling one with no argument, as in partId(), resets the field to its default
        // "".
        fun partId(partId: String = ""): Builder {
            this.partId = partId
            return this
        }

        fun position(position: String = ""): Builder {
            this.position = position
            return this
        }

        fun uid(uid: String = ""): Builder {
            this.uid = uid
            return this
        }

        // A time left unset reaches the request as 0, and any Long is accepted without checks.
        fun time(time: Long = 0): Builder {
            this.time = time
            return this
        }

        fun ip(ip: String = ""): Builder {
            this.ip = ip
            return this
        }

        fun appVersion(appVersion: String = ""): Builder {
            this.appVersion = appVersion
            return this
        }

        fun appId(appId: String = ""): Builder {
            this.appId = appId
            return this
        }

        fun url(url: String = ""): Builder {
            this.url = url
            return this
        }

        fun server(server: String = ""): Builder {
            this.server = server
            return this
        }

        fun api(api: String = ""): Builder {
            this.api = api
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

        fun screenHeight(screenHeight: Int = 0): Builder {
            this.screenHeight = screenHeight
            return this
        }

        fun screenWidth(screenWidth: Int = 0): Builder {
            this.screenWidth = screenWidth
            return this
        }

        // Any Int is stored as given, with no range check, and 0 is both the default and the value
        // after calling wifi().
        fun wifi(wifi: Int = 0): Builder {
            this.wifi = wifi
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

        // Each call creates a new PayRequest from the builder's current values, so one builder can
        // be changed and built again to produce further requests.
        fun build(): PayRequest {
            return PayRequest(this)
        }
    }

    /**
     * Values are copied once, here. Later setter calls on the builder do not change a request that
     * was already built.
     */
    init {
        partId = builder.partId
        position = builder.position
        uid = builder.uid
        time = builder.time
        ip = builder.ip
        appVersion = builder.appVersion
        appId = builder.appId
        url = builder.url
        server = builder.server
        api = builder.api
        manufacturer = builder.manufacturer
        model = builder.model
        os = builder.os
        osVersion = builder.osVersion
        screenHeight = builder.screenHeight
        screenWidth = builder.screenWidth
        wifi = builder.wifi
        sign1 = builder.sign1
        sign2 = builder.sign2
        sign3 = builder.sign3
        sign4 = builder.sign4
        sign5 = builder.sign5
    }
}
