// The stand-in backend's endpoints of the action reports (actionstats.Analytics: page, event and values as one JSON
// body) and of the device's push channel id, whose answer asks the app for its log files ("upload_log": "1") once a
// test has asked for them (askForLogs). Reports and uploads stay in the server's call list; log uploads (api/uc/log)
// are answered in Routes.config.
package server

import server.StubServer.Companion.javaOk
import server.StubServer.Companion.ok

object StatsRoutes {
    /** Set by a test: the next channel-id report is answered with a request for the app's logs. */
    @Volatile
    var askForLogs = false

    fun register(s: StubServer) {
        s.route("POST", "java/data/bigdata/maidian/writeMaiDianData") { javaOk("") }
        s.route("POST", "java/user/device/modify") {
            ok(mapOf("upload_log" to if (askForLogs) "1" else "0")).also { askForLogs = false }
        }
    }
}
