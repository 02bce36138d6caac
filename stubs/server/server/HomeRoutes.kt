// The stand-in backend's endpoints of the main screen: the home tab (banners, entry cards and departments,
// self-tests), the doctor list of the home and doctors tabs and of the doctor search (paged, searched by
// keyword), the doctor page (one doctor, the served count) and the user's consultation with a doctor, as the doctor
// page and the chat ask for it (from ConsultRoutes' orders). Seed: "home".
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
        // The user's consultation with the doctor (by uid or doctor id): status 30 and the time left while its paid order
        // runs (inquiryIng 1; canDialog 1, the user may write), 40 once it has ended, 0 without one. Without a running one
        // the chat offers the doctor's page and, when the doctor gives them, follow-up prescriptions.
        s.route("GET", "javadomain/api/client/inquiry/v1/getInquIryIngInfo") { call ->
            val id = call.params["doctorUid"].orEmpty()
            val doctor = synchronized(doctors) { doctors.values.firstOrNull { it.getString("uid") == id || it.getString("doctorId") == id } }
            val order = ConsultRoutes.paidOrder(doctor?.getString("doctorId") ?: id, call.params["userUid"].orEmpty())
            val left = order?.secondsLeft() ?: 0
            val running = if (left > 0) 1 else 0
            val (status, name) = when { order == null -> 0 to ""; left > 0 -> 30 to "In consultation"; else -> 40 to "Consultation ended" }
            javaOk(mapOf(
                "inquiryOrderId" to order?.id.orEmpty(), "status" to status, "statusName" to name, "inquiryIng" to running,
                "surplusInquiryTime" to left, "canDialog" to running, "dialogIng" to running,
                "dialogStatus" to when (status) { 30 -> 1; 40 -> 4; else -> -1 }, "dialogStatusName" to name, "surplusDialogTime" to left,
                "userDoctorNoCanDialogVisitButton" to (doctor?.getIntValue("followUpButton") ?: 0),
                "doctorId" to (doctor?.getString("doctorId") ?: id), "doctorUid" to (doctor?.getString("uid") ?: id),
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
