/*
 * Stand-in for the identity-verification server that com.bratavia.berbixverify talks to (not the real service): a small
 * HTTP server on this machine's loopback address, for runs and tests. It creates sessions for the client tokens it
 * issued, serves a scripted sequence of directives built from the library's own component and action types (a text
 * screen with a button, a document capture, a done screen), stores the uploaded photos and other outputs, the events
 * and the error reports, all in memory.
 */
package bratavia

import com.bratavia.berbixverify.datatypes.ActionType
import com.bratavia.berbixverify.datatypes.BrataviaComponentType
import com.bratavia.berbixverify.datatypes.CameraDirection
import com.bratavia.berbixverify.datatypes.ExtractorType
import com.bratavia.berbixverify.datatypes.OutputType
import com.bratavia.berbixverify.datatypes.responses.SessionType
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class BrataviaStandIn : AutoCloseable {

    /** One part of a submitted directive: an output's text or a photo (`data-<output>`). */
    class Upload(val session: Long, val directive: Long, val name: String, val fileName: String?, val contentType: String?, val data: ByteArray)

    class Session(val id: Long) {
        /** Directive id -> its place in [script] */
        val served = mutableMapOf<Long, Int>()
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val clientTokens = mutableSetOf<String>()
    private val sessions = mutableMapOf<String, Session>()
    private var lastId = 0L

    /** The directives every session goes through, in order. */
    val script: MutableList<Map<String, Any?>> = mutableListOf(intro(), documentCapture(), done())
    val uploads = CopyOnWriteArrayList<Upload>()
    val events = CopyOnWriteArrayList<Map<*, *>>()
    val errors = CopyOnWriteArrayList<Map<*, *>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** A client token, as the customer's own backend would get one for a user; good for one session. */
    @Synchronized
    fun issueClientToken(): String = "client-" + UUID.randomUUID().also { clientTokens += "client-$it" }

    init {
        server.createContext("/v0/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes()
        val session = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { sessions[it] }
        val directiveId = Regex("/v0/directives/(\\d+)").matchEntire(path)?.groupValues?.get(1)?.toLong()
        val (status, reply) = when {
            method == "POST" && path == "/v0/session" -> createSession(json(body))
            method == "POST" && path == "/v0/mobile-errors" -> { errors += json(body); 200 to emptyMap<String, Any?>() }
            session == null -> error(401, "No valid session token")
            method == "POST" && path == "/v0/events" -> { events += (json(body)["events"] as List<*>).map { it as Map<*, *> }; 200 to emptyMap<String, Any?>() }
            method == "GET" && path == "/v0/fetch-directive" -> next(session, query["prev"]?.toLongOrNull())
            method == "POST" && directiveId != null -> submit(session, directiveId, exchange.requestHeaders.getFirst("Content-Type"), body)
            else -> error(404, "No such endpoint")
        }
        val bytes = anyAdapter.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun createSession(request: Map<*, *>): Pair<Int, Any?> {
        if (!clientTokens.remove(request["client_token"])) return error(401, "The client token is not valid")
        val token = "session-" + UUID.randomUUID()
        val session = Session(++lastId).also { sessions[token] = it }
        return 200 to mapOf("token" to token, "id" to session.id, "session_type" to SessionType.SHIMMED_V0.name.lowercase(),
            "directive" to serve(session, 0, null), "v1_theme" to null)
    }

    /** The directive after [prev] in the script. */
    private fun next(session: Session, prev: Long?): Pair<Int, Any?> {
        val at = session.served[prev] ?: return error(404, "Unknown directive $prev")
        if (at + 1 >= script.size) return error(409, "The verification is already complete")
        return 200 to serve(session, at + 1, prev)
    }

    /** Stores the outputs the directive asks for (all must be there), then answers the next directive. */
    private fun submit(session: Session, id: Long, contentType: String?, body: ByteArray): Pair<Int, Any?> {
        val at = session.served[id] ?: return error(404, "Unknown directive $id")
        val parts = multipart(contentType?.substringAfter("boundary=", "") ?: "", body)
        val outputs = (script[at]["outputs"] as List<*>?).orEmpty().map { it as Map<*, *> }
        val missing = outputs.map { output ->
            if (output["type"] == OutputType.IMAGE.jsonName) "data-${output["name"]}" else output["name"] as String
        }.filter { name -> parts.none { it.name == name } }
        if (missing.isNotEmpty()) return error(422, "Missing ${missing.joinToString()}")
        parts.forEach { uploads += Upload(session.id, id, it.name, it.fileName, it.contentType, it.data) }
        return next(session, id)
    }

    private fun serve(session: Session, at: Int, parent: Long?): Map<String, Any?> {
        val id = ++lastId
        session.served[id] = at
        return mapOf("directive" to script[at], "id" to id, "parent_id" to parent)
    }

    private class Part(val name: String, val fileName: String?, val contentType: String?, val data: ByteArray)

    private fun multipart(boundary: String, body: ByteArray): List<Part> {
        if (boundary.isEmpty()) return emptyList()
        // ISO-8859-1 maps each byte to one char and back, so photo bytes pass through unchanged
        return String(body, Charsets.ISO_8859_1).split("--$boundary").drop(1).dropLast(1).map { raw ->
            val head = raw.removePrefix("\r\n").substringBefore("\r\n\r\n")
            val data = raw.removePrefix("\r\n").substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val header = { key: String -> Regex("$key=\"([^\"]*)\"").find(head)?.groupValues?.get(1) }
            Part(header("name")!!, header("filename"),
                Regex("Content-Type: (.*)").find(head)?.groupValues?.get(1)?.trim(), data.toByteArray(Charsets.ISO_8859_1))
        }
    }

    override fun close() = server.stop(0)

    companion object {
        private val anyAdapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

        private fun json(body: ByteArray) = (if (body.isEmpty()) null else anyAdapter.fromJson(String(body))) as Map<*, *>? ?: emptyMap<String, Any?>()

        private fun error(code: Int, readable: String) = code to mapOf("code" to code, "readable" to readable, "error" to readable)

        /** An action string as the library reads it: `action:<type>[:<argument>]`. */
        fun action(type: ActionType, argument: String? = null) =
            listOfNotNull(ActionType.ACTION.actionType, type.actionType, argument).joinToString(":")

        fun text(text: String) = mapOf("type" to BrataviaComponentType.TEXT.name.lowercase(), "text" to text)

        fun button(label: String, target: String) =
            mapOf("type" to BrataviaComponentType.BUTTON.name.lowercase(), "label" to label, "target" to target)

        fun screen(name: String, vararg components: Map<String, Any?>) = mapOf("name" to name, "components" to components.toList())

        private val messages = mapOf("just_a_moment" to "Just a moment...", "file_processing_fail" to "That file could not be read")

        private fun intro() = mapOf(
            "action" to action(ActionType.SCREEN, "intro"), "messages" to messages,
            "screens" to listOf(screen("intro", text("Verify your identity"), text("Have your ID document at hand."),
                button("Start", action(ActionType.FETCH))))
        )

        private fun documentCapture() = mapOf(
            "action" to action(ActionType.SCREEN, "document"), "messages" to messages,
            "screens" to listOf(screen("document", text("Photograph the front of your ID"),
                button("Take a photo", action(ActionType.CAPTURE, "front")),
                button("Upload a photo", action(ActionType.PICK_FILE, "front")))),
            "captures" to listOf(mapOf(
                "name" to "front", "type" to "document",
                "instruction" to text("Fit the front of your ID in the frame"),
                "button" to button("Capture", action(ActionType.SUBMIT)),
                "pick_file" to action(ActionType.SUBMIT),
                "camera" to mapOf("direction" to CameraDirection.ENVIRONMENT.name.lowercase()),
                "window" to mapOf("ratio" to 1.6, "style" to "rectangle"),
                "extractors" to listOf(mapOf("name" to "front", "type" to ExtractorType.FULL.name.lowercase(),
                    "format" to "image/jpeg", "pixels" to 1_000_000))
            )),
            "outputs" to listOf(mapOf("type" to OutputType.IMAGE.jsonName, "name" to "front"))
        )

        private fun done() = mapOf(
            "action" to action(ActionType.SCREEN, "done"), "messages" to messages,
            "screens" to listOf(screen("done", text("Thank you"), text("Your ID was sent for verification."),
                button("Finish", action(ActionType.COMPLETE))))
        )

        /** Runs the stand-in alone until it is stopped: `java ... bratavia.BrataviaStandIn`; prints a client token. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BrataviaStandIn()
            println("bratavia stand-in at ${server.url}, client token ${server.issueClientToken()}")
            Thread.currentThread().join()
        }
    }
}
