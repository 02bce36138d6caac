// The stand-in backend's endpoints of the start chain (splash, privacy consent): the privacy terms that
// UserServiceImp.getSecretDataApi asks for before the consent screen.
package server

import server.StubServer.Companion.ok

object StartRoutes {
    fun register(s: StubServer) {
        // PrivacyContent: is_open 1 shows the consent screen with content.
        s.route("GET", "api/site/get-privacy-content") { ok(s.seed.getJSONObject("privacy")) }
    }
}
