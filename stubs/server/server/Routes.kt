// The stand-in backend's endpoints, grouped by the job that calls them (see StubServer).
package server

import server.StubServer.Companion.javaOk
import server.StubServer.Companion.ok

object Routes {
    fun register(s: StubServer) {
        config(s)
        StartRoutes.register(s)
        HomeRoutes.register(s)
        ConsultRoutes.register(s)
        SettingsRoutes.register(s)
        LoginRoutes.register(s)
        WebRoutes.register(s)
        ChatRoutes.register(s)
        MessageRoutes.register(s)
        WalletRoutes.register(s)
        PrivacyRoutes.register(s)
        MineRoutes.register(s)
        FeedbackRoutes.register(s)
        StatsRoutes.register(s)
        MeRoutes.register(s)
        ExamRoutes.register(s)
    }

    /** Start-up: the signing key, the gateway's base urls, socket config and logs. */
    private fun config(s: StubServer) {
        s.route("GET", "javadomain/risk/key/info") { javaOk(s.seed.getJSONObject("appKey")) }
        s.route("POST", "javadomain/api/client/login/v1/get_gateway_base_url") { call ->
            val asked = call.json?.getJSONArray("baseUrlGatewayDTOList").orEmpty()
                .map { (it as Map<*, *>)["bizType"].toString() }
            javaOk(mapOf("baseUrlGatewayDTOList" to asked.map {
                mapOf("baseUrl" to s.url + "gateway/", "bizType" to it, "goGateway" to true)
            }))
        }
        s.route("GET", "java/config/socket-config") { javaOk(emptyMap<String, Any>()) }
        s.route("POST", "api/uc/log") { ok(null) }
    }
}
