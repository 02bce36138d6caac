// Stand-in for the app's backend (its servers can't be had here): a small HTTP server on a free localhost port that
// answers each endpoint a job calls in the shape its caller parses, keeps what the app sends in memory so later calls
// return it, and reads its seed data from seed.json beside it. HttpConfig's "medical.server.url" setting points the
// app at it. No order is ever paid here: a payment's result reaches the app from WeChat or Alipay.
package server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CopyOnWriteArrayList

class StubServer private constructor() {

    /**
     * One request the app sent: method, path below the root, query and form or JSON fields (and the text parts of a
     * multipart body), headers, the file parts of a multipart body by part name, and a body that is a JSON array.
     */
    class Call(val method: String, val path: String, val params: Map<String, String>, val json: JSONObject?, val headers: Map<String, String>,
               val files: Map<String, ByteArray> = emptyMap(), val list: JSONArray? = null) {
        /** The cookies the app sent with the call. */
        val cookies: Map<String, String>
            get() = headers["cookie"].orEmpty().split(';').map { it.trim() }.filter { it.contains('=') }
                .associate { it.substringBefore('=') to it.substringAfter('=') }

        /** Headers a route adds to its answer (e.g. Set-Cookie). */
        val answerHeaders = LinkedHashMap<String, String>()
    }

    /** A handler's answer: JSON, a page (Html) as text/html, or a file (a ByteArray) as it is. */
    private class Answer(val status: Int, val body: String, val type: String = "application/json;charset=UTF-8", val bytes: ByteArray? = null)

    /** A page for the app's web screen: a route that returns one is answered as text/html. */
    class Html(val body: String)

    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = HashMap<String, (Call) -> Any?>()
    val seed: JSONObject = JSON.parseObject(StubServer::class.java.getResourceAsStream("seed.json")!!.readBytes().toString(StandardCharsets.UTF_8))

    /** Everything the app sent, oldest first. */
    val calls = CopyOnWriteArrayList<Call>()

    val url: String
        get() = "http://127.0.0.1:${http.address.port}/"

    init {
        Routes.register(this)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
    }

    /** Registers the handler of "METHOD path"; the path is below the server root (e.g. "java/risk/key/info"). */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes["$method $path"] = handler
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        var call: Call? = null
        val answer = try {
            call = parse(exchange)
            calls.add(call)
            val handler = routes["${call.method} ${call.path}"]
            if (handler == null) Answer(404, "{\"code\":404,\"msg\":\"no such endpoint: ${call.path}\"}")
            else handler(call).let {
                when (it) {
                    is Html -> Answer(200, it.body, "text/html;charset=UTF-8")
                    is ByteArray -> Answer(200, "", "application/octet-stream", it)
                    else -> Answer(200, JSON.toJSONString(it))
                }
            }
        } catch (e: Exception) {
            Answer(500, "{\"code\":500,\"msg\":\"${e.message}\"}")
        }
        val bytes = answer.bytes ?: answer.body.toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", answer.type)
        call?.answerHeaders?.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(exchange: HttpExchange): Call {
        val params = LinkedHashMap<String, String>()
        decodeForm(exchange.requestURI.rawQuery, params)
        val raw = exchange.requestBody.readBytes()
        val body = raw.toString(StandardCharsets.UTF_8)
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        var json: JSONObject? = null
        var list: JSONArray? = null
        val files = LinkedHashMap<String, ByteArray>()
        if (type.startsWith("multipart/form-data")) decodeMultipart(raw, type.substringAfter("boundary=").trim('"'), params, files)
        else if (body.isNotEmpty()) {
            if (body.trimStart().startsWith("[")) list = JSON.parseArray(body)
            else if (type.contains("json") || body.trimStart().startsWith("{")) json = JSON.parseObject(body)
            else if (type.contains("x-www-form-urlencoded")) decodeForm(body, params)
        }
        json?.forEach { (k, v) -> if (v !is Map<*, *> && v !is List<*>) params.putIfAbsent(k, v?.toString() ?: "") }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        return Call(exchange.requestMethod, exchange.requestURI.path.trimStart('/'), params, json, headers, files, list)
    }

    /** Splits a multipart body at its boundary: parts with a filename go to [files], the others to [params]. */
    private fun decodeMultipart(raw: ByteArray, boundary: String, params: MutableMap<String, String>, files: MutableMap<String, ByteArray>) {
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        val text = String(raw, StandardCharsets.ISO_8859_1)
        text.split("--$boundary").drop(1).forEach { part ->
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@forEach
            val headers = part.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@forEach
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(StandardCharsets.ISO_8859_1)
            if (headers.contains("filename=")) files[name] = content else params[name] = content.toString(StandardCharsets.UTF_8)
        }
    }

    private fun decodeForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            into[key] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    companion object {
        private var running: StubServer? = null

        /**
         * Starts the server on a free port, once per class loader (the app's network singletons live
         * as long), and points the app's config at it.
         */
        @JvmStatic
        @Synchronized
        fun start(): StubServer = running ?: StubServer().also {
            running = it
            System.setProperty(app.config2.HttpConfig.SERVER_PROPERTY, it.url)
        }

        /** The body of a Java API answer: success is code "200". */
        fun javaOk(data: Any?): Map<String, Any?> = mapOf("code" to "200", "msg" to "success", "data" to data)

        /** The body of a PHP API answer: success is code 0. */
        fun ok(data: Any?): Map<String, Any?> = mapOf("code" to 0, "msg" to "success", "status" to 0, "data" to data)

        fun fail(code: Int, msg: String): Map<String, Any?> = mapOf("code" to code, "msg" to msg)
    }
}
