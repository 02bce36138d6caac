// The stand-in backend's endpoints of the main screen: the home tab (banners, entry cards and departments,
// self-tests), the doctor list of the home and doctors tabs and of the doctor search (paged, searched by
// keyword), and the doctor page (one doctor, the running-consultation check, the served count). Seed: "home".
package server

import com.alibaba.fastjson.JSONObject
import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk

object HomeRoutes {
    fun register(s: StubServer) {
        val home = s.seed.getJSONObject("home")
        // The doctors by id, kept in memory: the served count grows when the app reports a consultation.
        val doctors = LinkedHashMap<Long, JSONObject>()
        home.getJSONArray("doctors").forEach { val doctor = it as JSONObject; doctors[doctor.getLong("doctorId")] = doctor }

        s.route("GET", "javadomain/api/client/advertise/v1/getBannerList") { javaOk(home.getJSONArray("banners")) }
        s.route("GET", "javadomain/api/client/advertise/v1/getList") {
            javaOk(mapOf("home_entry" to home.getJSONArray("homeEntries"), "department_entry" to home.getJSONArray("departments")))
        }
        // Test pages are addressed below the server root; the body carries the channel ("cpsChannel", "source").
        s.route("POST", "javadomain/api/client/cps/v1/test/list") {
            val tests = home.getJSONObject("tests")
            val items = tests.getJSONArray("items").map { item ->
                ((item as JSONObject).clone() as JSONObject).also { it["fullUrl"] = s.url + item.getString("testBaseUrl") }
            }
            javaOk(mapOf("testMoreUrl" to s.url + tests.getString("testMorePath"), "cpsTestItemInfos" to items))
        }
        // An empty keyword lists every doctor; otherwise name, title, department, hospital, "good at" or brief must contain it.
        s.route("GET", "javadomain/api/client/doctor/v1/listDoctor") { call ->
            val pageNum = (call.params["pageNum"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val pageSize = (call.params["pageSize"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
            val keyword = call.params["doctorKeyword"].orEmpty().trim()
            val found = synchronized(doctors) {
                doctors.values.filter { doctor ->
                    keyword.isEmpty() || listOf("name", "titleName", "departmentName", "hospitalName", "goodAt", "brief")
                        .any { doctor.getString(it)?.contains(keyword, ignoreCase = true) == true }
                }.map { it.clone() }
            }
            javaOk(mapOf(
                "pageNum" to pageNum, "pageSize" to pageSize, "totalCount" to found.size,
                "totalPage" to (found.size + pageSize - 1) / pageSize,
                "rows" to found.drop((pageNum - 1) * pageSize).take(pageSize)
            ))
        }
        s.route("GET", "javadomain/api/client/doctor/v1/getDoctor") { call ->
            val doctor = synchronized(doctors) { doctors[call.params["doctorId"]?.toLongOrNull()]?.clone() }
            if (doctor == null) fail(404, "No such doctor") else javaOk(doctor)
        }
        // A consultation runs once the user's order with the doctor is paid (inquiryIng 0 starts a new one).
        s.route("GET", "javadomain/api/client/inquiry/v1/getInquIryIngInfo") { call ->
            val running = ConsultRoutes.orders().any { it.paid && it.doctorId == call.params["doctorUid"] && it.uid == call.params["userUid"] }
            javaOk(mapOf(
                "inquiryOrderId" to "", "status" to 0, "inquiryIng" to if (running) 1 else 0,
                "doctorId" to call.params["doctorUid"].orEmpty(), "doctorUid" to call.params["doctorUid"].orEmpty(),
                "userId" to call.params["userUid"].orEmpty()
            ))
        }
        // The path keeps the server's spelling ("updage"); the body is {"id": "<doctorId>"}.
        s.route("POST", "javadomain/api/doctor/v2/updageServedPeopleNum") { call ->
            val doctor = synchronized(doctors) {
                doctors[call.params["id"]?.toLongOrNull()]?.also { it["servedPeopleNum"] = it.getIntValue("servedPeopleNum") + 1 }
            }
            if (doctor == null) fail(404, "No such doctor") else javaOk(null)
        }
    }
}
