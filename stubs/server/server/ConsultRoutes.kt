// The stand-in backend's endpoints of the text consultation and the patients (archives) screens: the user's
// patients (list, paged list, one, add, update, delete; kept in memory per account, see SettingsRoutes.uid), the picture upload of the consultation,
// the consultation order (created unpaid at the doctor's text-consultation price), and the payment calls of the
// pay screen (a payment record that never pays, the time left to pay). Seed: "consult" (the patients the user
// starts with), prices from "home" doctors. Nothing here marks an order paid: a payment's result reaches the app
// from WeChat or Alipay, not from this server.
package server

import com.alibaba.fastjson.JSONObject
import server.StubServer.Companion.fail
import server.StubServer.Companion.javaOk
import java.util.concurrent.atomic.AtomicLong

object ConsultRoutes {
    /** A consultation order as the server keeps it (uid: the account that made it). */
    class Order(val id: String, val no: String, val doctorId: String, val patientId: Long, val amountCents: Int,
                val firstInquiry: Int, val mainSuit: String, val mainSuitDisease: String, val images: String,
                val createdAt: Long, val uid: String = "0") {
        /** Only a test sets this, as a payment that went through would; the consultation runs from then on. */
        @Volatile var paid = false
            set(value) { field = value; paidAt = System.currentTimeMillis() }
        @Volatile var paidAt = 0L
            private set

        /** Seconds left of the paid consultation; 0 once it has ended. */
        fun secondsLeft(): Long = ((paidAt + CONSULT_MILLIS - System.currentTimeMillis()) / 1000).coerceAtLeast(0)
    }

    /** How long a consultation order waits for payment before it is cancelled. */
    private const val PAY_WINDOW_MILLIS = 24L * 60 * 60 * 1000

    /** How long a paid consultation runs. */
    private const val CONSULT_MILLIS = 24L * 60 * 60 * 1000

    /** The account's latest paid order with the doctor (by doctor id), or null. */
    fun paidOrder(doctorId: String, uid: String): Order? = orders().filter { it.paid && it.doctorId == doctorId && it.uid == uid }.maxByOrNull { it.paidAt }

    private val marriedNames = mapOf(0 to "Unmarried", 1 to "Married", 2 to "Widowed", 3 to "Divorced")
    private val relationNames = mapOf(0 to "Self", 1 to "Self or parent", 2 to "Spouse", 3 to "Child", 4 to "Other")

    /** Each account's patients by uid; an account starts with the seed's patients. */
    private val patients = LinkedHashMap<String, LinkedHashMap<Long, JSONObject>>()
    private var seedPatients = emptyList<JSONObject>()
    private val orders = LinkedHashMap<String, Order>()

    fun orders(): List<Order> = synchronized(orders) { orders.values.toList() }
    private val nextPatientId = AtomicLong(1)
    private val nextOrderId = AtomicLong(1)
    private val nextUpload = AtomicLong(1)

    fun register(s: StubServer) {
        val consult = s.seed.getJSONObject("consult")
        synchronized(patients) {
            patients.clear()
            orders.clear()
            seedPatients = consult.getJSONArray("patients").map { it as JSONObject }
        }
        val prices = HashMap<String, String>()
        s.seed.getJSONObject("home").getJSONArray("doctors").forEach {
            val d = it as JSONObject
            prices[d.getString("doctorId")] = d.getString("wordInquiryMoneyLast") ?: d.getString("minInquiryMoney") ?: "0.00"
        }

        s.route("GET", "javadomain/api/client/user/patient/v1/getList") { call -> javaOk(synchronized(patients) { of(call).values.map { it.clone() } }) }
        s.route("GET", "javadomain/api/client/user/patient/v1/getPageList") { call ->
            val pageNum = (call.params["pageNum"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val pageSize = (call.params["pageSize"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
            val all = synchronized(patients) { of(call).values.map { it.clone() } }
            javaOk(mapOf(
                "pageNum" to pageNum, "pageSize" to pageSize, "totalCount" to all.size,
                "totalPage" to (all.size + pageSize - 1) / pageSize,
                "rows" to all.drop((pageNum - 1) * pageSize).take(pageSize)
            ))
        }
        s.route("GET", "javadomain/api/client/user/patient/v1/getById") { call ->
            val p = synchronized(patients) { of(call)[call.params["patientId"]?.toLongOrNull()]?.clone() as JSONObject? }
            if (p == null) fail(404, "No such patient")
            else javaOk(mapOf("name" to p["name"], "idcardNo" to p["idcardNo"], "merried" to p["merried"], "relation" to p["relation"]))
        }
        // Body: {"name", "idcardNo", "idcardType", "merried", "relation"}.
        s.route("POST", "javadomain/api/client/user/patient/v1/create") { call ->
            val body = call.json ?: JSONObject()
            val problem = check(body)
            if (problem != null) fail(400, problem)
            else {
                synchronized(patients) { add(of(call), body.getString("name"), body.getString("idcardNo"), body.getIntValue("merried"), body.getIntValue("relation")) }
                javaOk(null)
            }
        }
        // Body: the create fields plus "patientId"; the patient no longer needs completing.
        s.route("POST", "javadomain/api/client/user/patient/v1/update") { call ->
            val body = call.json ?: JSONObject()
            val id = body.getString("patientId")?.toLongOrNull()
            val problem = check(body)
            val updated = if (problem != null) false else synchronized(patients) {
                of(call)[id]?.let { fill(it, body.getString("name"), body.getString("idcardNo"), body.getIntValue("merried"), body.getIntValue("relation")); true } ?: false
            }
            when {
                problem != null -> fail(400, problem)
                !updated -> fail(404, "No such patient")
                else -> javaOk(null)
            }
        }
        // Body: {"patientId": <id>}.
        s.route("POST", "javadomain/api/client/user/patient/v1/delete") { call ->
            val removed = synchronized(patients) { of(call).remove(call.json?.getLong("patientId")) }
            if (removed == null) fail(404, "No such patient") else javaOk(null)
        }

        // Multipart pictures of a consultation (parts FILE, FILE0, FILE1, ...); the server keeps no picture, it answers a
        // stored url for each file, in the order sent.
        s.route("POST", "javadomain/api/client/common/v1/uploadBatch") { call ->
            javaOk(call.files.keys.map { mapOf("upload" to true, "url" to s.url + "consult/uploads/" + nextUpload.getAndIncrement() + ".jpg") })
        }

        // Body: {"doctorId", "firstInquiry", "images", "inquiryType", "mainSuit", "mainSuitDisease", "patientId"}.
        s.route("POST", "javadomain/api/client/inquiry/v1/create") { call ->
            val body = call.json ?: JSONObject()
            val doctorId = body.getString("doctorId").orEmpty()
            val patientId = body.getLongValue("patientId")
            val price = prices[doctorId]
            when {
                price == null -> fail(404, "No such doctor")
                synchronized(patients) { of(call)[patientId] } == null -> fail(404, "No such patient")
                body.getString("mainSuit").orEmpty().length < 10 -> fail(400, "The description needs at least 10 characters")
                else -> {
                    val n = nextOrderId.getAndIncrement()
                    val cents = (price.toBigDecimal() * 100.toBigDecimal()).toInt()
                    val order = Order("IO" + (100000 + n), "NO" + System.currentTimeMillis() + n, doctorId, patientId, cents,
                        body.getIntValue("firstInquiry"), body.getString("mainSuit").orEmpty(),
                        body.getString("mainSuitDisease").orEmpty(), body.getString("images").orEmpty(), System.currentTimeMillis(),
                        SettingsRoutes.uid(call))
                    synchronized(orders) { orders[order.id] = order }
                    javaOk(mapOf(
                        "inquiryOrderId" to order.id, "inquiryOrderNo" to order.no,
                        "orderAmount" to cents, "orderAmountStr" to price, "payAmount" to price, "payAmountStr" to price
                    ))
                }
            }
        }

        // Body: {"payAmount", "payBizId", "payChannel" (3 WeChat Pay, 1 Alipay), "payBizType"}. The answer starts a
        // payment in the WeChat / Alipay stand-ins, which never pay; the order stays unpaid. Success is code 200.
        s.route("POST", "javadomain/api/client/pay/v1/create") { call ->
            val body = call.json ?: JSONObject()
            val order = synchronized(orders) { orders[body.getString("payBizId")] }
            when {
                order == null -> mapOf("code" to 404, "msg" to "No such order")
                else -> mapOf("code" to 200, "msg" to "success", "data" to mapOf(
                    "payParams" to if (body.getIntValue("payChannel") == 1) "biz_content=" + order.id else "",
                    "result" to "", "package" to "Sign=WXPay", "appid" to "stand-in-app", "sign" to "unsigned",
                    "partnerid" to "stand-in-partner", "prepayid" to "prepay-" + order.id,
                    "noncestr" to order.no, "timestamp" to (System.currentTimeMillis() / 1000).toString()
                ))
            }
        }
        // Seconds left to pay (bizId = order id); 0 once the window has passed.
        s.route("GET", "javadomain/api/client/pay/v1/getSurplusPayTime") { call ->
            val order = synchronized(orders) { orders[call.params["bizId"]] }
            if (order == null) mapOf("code" to 404, "msg" to "No such order")
            else mapOf("code" to 200, "msg" to "success",
                "data" to ((order.createdAt + PAY_WINDOW_MILLIS - System.currentTimeMillis()) / 1000).coerceAtLeast(0))
        }
    }

    private fun check(body: JSONObject): String? {
        val id = body.getString("idcardNo").orEmpty()
        return when {
            body.getString("name").isNullOrBlank() -> "Please enter the name"
            id.length != 15 && id.length != 18 -> "Please enter a valid ID card number"
            !marriedNames.containsKey(body.getIntValue("merried")) -> "Please choose the marital status"
            !relationNames.containsKey(body.getIntValue("relation")) -> "Please choose the relation"
            else -> null
        }
    }

    /** The patients of the caller's account (lock patients around the call). */
    private fun of(call: StubServer.Call): LinkedHashMap<Long, JSONObject> = patients.getOrPut(SettingsRoutes.uid(call)) {
        LinkedHashMap<Long, JSONObject>().also { mine ->
            seedPatients.forEach { add(mine, it.getString("name"), it.getString("idcardNo"), it.getIntValue("merried"), it.getIntValue("relation")) }
        }
    }

    private fun add(into: MutableMap<Long, JSONObject>, name: String, idcardNo: String, merried: Int, relation: Int) {
        val id = nextPatientId.getAndIncrement()
        val p = JSONObject()
        p["isAdd"] = false
        p["patientId"] = id
        p["idcardType"] = 1
        p["isDeleted"] = false
        p["createTime"] = System.currentTimeMillis().toString()
        fill(p, name, idcardNo, merried, relation)
        into[id] = p
    }

    /** Name, ID card, marital status and relation, with what the ID card tells (birthday, age, gender). */
    private fun fill(p: JSONObject, name: String, idcardNo: String, merried: Int, relation: Int) {
        p["name"] = name
        p["idcardNo"] = idcardNo
        p["merried"] = merried
        p["merriedName"] = marriedNames[merried].orEmpty()
        p["relation"] = relation
        p["relationName"] = relationNames[relation].orEmpty()
        // 18 digits: birthday at 7-14, gender at 17 (odd = male); 15 digits: yymmdd at 7-12, gender at 15.
        val birth = when (idcardNo.length) {
            18 -> idcardNo.substring(6, 14)
            15 -> "19" + idcardNo.substring(6, 12)
            else -> ""
        }
        val genderDigit = (if (idcardNo.length == 18) idcardNo.getOrNull(16) else idcardNo.getOrNull(14))?.digitToIntOrNull()
        val year = birth.take(4).toIntOrNull()
        p["birthday"] = if (birth.length == 8) birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8) else ""
        p["age"] = if (year != null) (java.time.LocalDate.now().year - year).toString() else ""
        p["gender"] = when { genderDigit == null -> -1; genderDigit % 2 == 1 -> 1; else -> 2 }
        p["genderName"] = when (p["gender"]) { 1 -> "Male"; 2 -> "Female"; else -> "" }
        // A patient needs completing while any of the four fields is missing.
        p["needEdit"] = if (name.isBlank() || birth.isEmpty() || !marriedNames.containsKey(merried) || !relationNames.containsKey(relation)) 1 else 0
    }
}
