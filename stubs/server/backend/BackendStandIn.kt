/*
 * Stand-in for the app's backend (not the real service): a small HTTP server on this machine's loopback address, for
 * runs and tests. It keeps its state in memory, seeded from the *.json files beside this file, and does the work of the
 * endpoints the app calls (this file: sign-in, trips, promo codes; the *Routes.kt files beside it: the other areas).
 * Payments and purchases are billing: they are refused unless a test's own call allows them.
 */
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

class BackendStandIn(seeds: File = File("stubs/server/backend")) : AutoCloseable {

    class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Headers, val body: ByteArray) {
        @Suppress("UNCHECKED_CAST")
        val json: Map<String, Any?> by lazy { (if (body.isEmpty()) null else anyAdapter.fromJson(String(body))) as Map<String, Any?>? ?: emptyMap() }
    }

    class Reply(val status: Int, val body: Any?)

    /** The seed files' objects, one after the other, in one map. */
    @Suppress("UNCHECKED_CAST")
    val state = seeds.listFiles { f -> f.name.endsWith(".json") }!!.sorted()
        .fold(mutableMapOf<String, Any?>()) { all, f -> all.apply { putAll(anyAdapter.fromJson(f.readText()) as Map<String, Any?>) } }
    val received = CopyOnWriteArrayList<Call>()
    private val routes = mutableListOf<Triple<String, Regex, (Call, MatchResult) -> Reply>>()
    private val openPaths = mutableSetOf<Regex>()
    private var issued = 0
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    @Suppress("UNCHECKED_CAST")
    fun obj(key: String) = state[key] as MutableMap<String, Any?>

    @Suppress("UNCHECKED_CAST")
    fun list(key: String) = state[key] as MutableList<Any?>

    /** A new signed-in user's access token: an unsigned JWT whose claims come from the seed's "auth" object. */
    fun issueJwt(): String {
        val claims = obj("auth").filterKeys { it != "jwt" && it != "refreshToken" } + ("n" to ++issued)
        val part = { s: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray()) }
        return part("""{"alg":"none","typ":"JWT"}""") + "." + part(anyAdapter.toJson(claims)) + ".stand-in"
    }

    /** Adds an endpoint; [open] ones take no Bearer token, all others answer 401 to any token but the current one. */
    fun route(method: String, path: String, open: Boolean = false, handler: (Call, MatchResult) -> Reply) {
        val regex = Regex(path)
        routes += Triple(method, regex, handler)
        if (open) openPaths += regex
    }

    init {
        obj("auth")["jwt"] = issueJwt()
        route("POST", "/api/v1/auth_tokens/", open = true) { call, _ ->
            val auth = obj("auth")
            if (call.json["refreshToken"] != auth["refreshToken"]) Reply(401, mapOf("error" to "invalid refresh token"))
            else { auth["jwt"] = issueJwt(); Reply(200, mapOf("jwt" to auth["jwt"], "refreshToken" to auth["refreshToken"])) }
        }
        route("GET", "/api/v1/trips/receipts") { call, _ ->
            val size = (state["pageSize"] as Double).toInt()
            val page = call.query["page"]?.toIntOrNull() ?: 1
            Reply(200, mapOf("receipts" to list("receipts").drop((page - 1) * size).take(size)))
        }
        route("GET", "/api/v1/dedicated_rental_transactions/") { _, _ ->
            Reply(200, mapOf("dedicated_rental_transactions" to list("dedicated_rental_transactions")))
        }
        route("GET", "/api/v1/user_discounts") { _, _ -> Reply(200, mapOf("user_discounts" to list("user_discounts"))) }
        route("POST", "/api/v1/user_discounts") { call, _ ->
            val code = (call.json["code"] as? String).orEmpty().uppercase()
            val discount = obj("promo_codes")[code]
            if (discount == null || list("user_discounts").any { (it as Map<*, *>)["code"] == code }) {
                Reply(422, mapOf("error" to "The promo code $code is not valid"))
            } else {
                list("user_discounts") += discount
                Reply(200, mapOf("user_discounts" to discount))
            }
        }
        reportRoutes()
        passRoutes()
        paymentRoutes()
        server.createContext("/") { exchange ->
            exchange.use {
                val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                    .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                val call = Call(exchange.requestMethod, exchange.requestURI.path, query, exchange.requestHeaders, exchange.requestBody.readBytes())
                received += call
                val found = routes.firstNotNullOfOrNull { (method, regex, handler) ->
                    regex.matchEntire(call.path)?.takeIf { method == call.method }?.let { regex to { handler(call, it) } }
                }
                val reply = when {
                    found == null -> Reply(404, mapOf("error" to "no such endpoint"))
                    found.first !in openPaths && call.headers.getFirst("Authorization") != "Bearer ${obj("auth")["jwt"]}" ->
                        Reply(401, mapOf("error" to "unauthorized"))
                    else -> synchronized(this) { found.second() }
                }
                val bytes = anyAdapter.toJson(reply.body).toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    companion object {
        private val anyAdapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

        /** Runs the stand-in alone until it is stopped: `java ... backend.BackendStandIn`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = BackendStandIn()
            println("backend stand-in at ${backend.url}")
            Thread.currentThread().join()
        }
    }
}
