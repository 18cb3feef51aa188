/*
 * Handles the HTTP traffic for sessions, error reports, event batches and directives, and encodes
 * and decodes all JSON with one Moshi codec built in init. Each public call builds headers and
 * does its blocking HttpURLConnection work on a new single-thread executor. The callers that need
 * a result get it as an Either posted to the main looper. createSession must succeed first,
 * because it stores the bearer token in authHeader that the authorized calls attach; submitEvents
 * sends nothing without it. Session replies pass through wrapCreateSessionRequest, which logs
 * events and starts the directive flow on the delegate, and directive replies pass through
 * wrapV1Request.
 */
package com.bratavia.berbixverify

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bratavia.berbixverify.adapters.BrataviaActionAdapter
import com.bratavia.berbixverify.adapters.BrataviaColorAdapter
import com.bratavia.berbixverify.adapters.BrataviaDateAdapter
import com.bratavia.berbixverify.adapters.BrataviaImageSourceAdapter
import com.bratavia.berbixverify.datatypes.AlertComponent
import com.bratavia.berbixverify.datatypes.AlertStyle
import com.bratavia.berbixverify.datatypes.Alignment
import com.bratavia.berbixverify.datatypes.BrataviaComponentType
import com.bratavia.berbixverify.datatypes.BreadcrumbComponent
import com.bratavia.berbixverify.datatypes.BreadcrumbState
import com.bratavia.berbixverify.datatypes.ButtonComponent
import com.bratavia.berbixverify.datatypes.ButtonStyle
import com.bratavia.berbixverify.datatypes.CameraDirection
import com.bratavia.berbixverify.datatypes.CapturedPhoto
import com.bratavia.berbixverify.datatypes.Component
import com.bratavia.berbixverify.datatypes.ComponentScreenPadding
import com.bratavia.berbixverify.datatypes.DirectiveResponse
import com.bratavia.berbixverify.datatypes.DropdownComponent
import com.bratavia.berbixverify.datatypes.ExtractorType
import com.bratavia.berbixverify.datatypes.FaceOverlay
import com.bratavia.berbixverify.datatypes.Icon
import com.bratavia.berbixverify.datatypes.IconButtonComponent
import com.bratavia.berbixverify.datatypes.IconComponent
import com.bratavia.berbixverify.datatypes.IconOverlay
import com.bratavia.berbixverify.datatypes.IconSize
import com.bratavia.berbixverify.datatypes.ImageComponent
import com.bratavia.berbixverify.datatypes.ImageOutput
import com.bratavia.berbixverify.datatypes.ImageOverlay
import com.bratavia.berbixverify.datatypes.OptionalAlertcomponent
import com.bratavia.berbixverify.datatypes.Output
import com.bratavia.berbixverify.datatypes.OutputConstraint
import com.bratavia.berbixverify.datatypes.OutputType
import com.bratavia.berbixverify.datatypes.Overlay
import com.bratavia.berbixverify.datatypes.OverlayFaceDirection
import com.bratavia.berbixverify.datatypes.OverlayType
import com.bratavia.berbixverify.datatypes.RadioButtonComponent
import com.bratavia.berbixverify.datatypes.RowComponent
import com.bratavia.berbixverify.datatypes.ScanMode
import com.bratavia.berbixverify.datatypes.ScanType
import com.bratavia.berbixverify.datatypes.ScannerOverlay
import com.bratavia.berbixverify.datatypes.SpacerComponent
import com.bratavia.berbixverify.datatypes.SpacerStyle
import com.bratavia.berbixverify.datatypes.StringArrayOutput
import com.bratavia.berbixverify.datatypes.StringOutput
import com.bratavia.berbixverify.datatypes.TextComponent
import com.bratavia.berbixverify.datatypes.TextFieldComponent
import com.bratavia.berbixverify.datatypes.TextFieldStyle
import com.bratavia.berbixverify.datatypes.TextStyle
import com.bratavia.berbixverify.datatypes.WindowStyle
import com.bratavia.berbixverify.datatypes.requests.BrataviaErrorRequest
import com.bratavia.berbixverify.datatypes.requests.BrataviaEventRequest
import com.bratavia.berbixverify.datatypes.requests.SessionCreationRequest
import com.bratavia.berbixverify.datatypes.responses.BrataviaSessionResponse
import com.bratavia.berbixverify.datatypes.responses.BrataviaStructuredAPIError
import com.bratavia.berbixverify.datatypes.responses.SessionType
import com.bratavia.berbixverify.exceptions.APITransportError
import com.bratavia.berbixverify.exceptions.BrataviaError
import com.bratavia.berbixverify.exceptions.BrataviaStructuredError
import com.bratavia.berbixverify.exceptions.UnexpectedStateError
import com.bratavia.berbixverify.managers.BrataviaStateDelegate
import com.bratavia.berbixverify.util.Either
import com.bratavia.berbixverify.util.LocaleUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import java.io.DataOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the delegate used for event logging and session launch, the application name and locale
 * sent in headers, and the configuration that supplies the base URL, locale override and client
 * token. The token lives in this instance, so createSession and later authorized calls must use
 * the same object.
 */
internal class BrataviaAPI(
        private val delegate: BrataviaStateDelegate,
        private val applicationName: String,
        val locale: Locale,
        val config: BrataviaConfiguration
) {

    /**
     * Complete Authorization value, "Bearer " plus the session token, set only when
     * createSession's reply is decoded and accepted. While it is null, submitEvents does nothing
     * and submitError sends without authorization.
     */
    var authHeader: String? = null

    /**
     * Connect timeout in milliseconds, 10 seconds; when it expires, the exception lands in the
     * surrounding try blocks.
     */
    private val CONNECT_TIMEOUT = 10000

    /**
     * Read timeout in milliseconds, 30 seconds, applied to each blocking read of a reply.
     */
    private val READ_TIMEOUT = 30000

    /**
     * Recomputed on every access, falling back to the built-in default host when config.baseURL is
     * null; paths such as "/v0/session" are appended directly, so a configured value must not end
     * with a slash.
     */
    private val baseURL: String
        get() {
            return config.baseURL ?: "https://api.bratavia.com"
        }

    /**
     * One part of a multipart/form-data body written by sendV1Request; when fileName or mimeType
     * is null, that part's filename attribute or Content-Type line is left out.
     */
    class MultipartParameter(
        val name: String,
        val data: ByteArray,
        val fileName: String? = null,
        val mimeType: String? = null
    )

    /**
     * Shared JSON codec assigned once in init; it serializes every request body and decodes every
     * success and error reply.
     */
    val moshi: Moshi

    /**
     * Base headers for every request, returned as a mutable map so buildAuthorizedHeaders can add
     * to it.
     */
    private fun buildHeaders(): MutableMap<String, String> {
        val release = Build.VERSION.RELEASE
        val model = Build.MODEL
        // Spaces in the model are replaced with underscores so the device entry stays one token,
        // e.g. model "AB 12" gives "Device/AB_12".
        val userAgent = "BrataviaAndroid/3.0.3 Android/" + release + " Device/" + model.replace(" ", "_") + " App/" + applicationName
        // Accept-Language prefers config.locale and falls back to the constructor's locale,
        // converted to a language tag by LocaleUtil.
        return mutableMapOf(
                Pair("User-Agent", userAgent),
                Pair("Accept-Language", LocaleUtil.getLanguageTag(config.locale ?: locale))
        )
    }

    /**
     * Adds Authorization only when authHeader is set; without a token the result equals
     * buildHeaders().
     */
    private fun buildAuthorizedHeaders(): Map<String, String> {
        val result = buildHeaders()
        authHeader?.let {
            result["Authorization"] = it
        }
        return result
    }

    /**
     * The constant name is passed directly as HttpURLConnection.requestMethod.
     */
    private enum class Method {
        GET,
        POST
    }

    /**
     * Fire-and-forget JSON request: it serializes params, sends them, reads the reply and discards
     * it, then runs callback. The HTTP status does not change the outcome, and callback also runs
     * after an exception.
     */
    private fun sendRequestWithoutResponse(
        path: String,
        method: Method,
        params: Any,
        headers: Map<String, String>,
        callback: () -> Unit
    ) {
        // A new executor per call keeps the blocking network work off the caller's thread.
        val executor = Executors.newSingleThreadExecutor()
        // Handler on the main looper, used here only to post the callback after a failure.
        val handler = Handler(Looper.getMainLooper())

        executor.execute {
            // moshi.adapter(params.javaClass) picks the adapter for the concrete request class, so
            // any type Moshi can serialize works as params.
            val data = moshi.adapter(params.javaClass).toJson(params)

            val connection = URL(path).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.doOutput = true
            connection.useCaches = false
            connection.requestMethod = method.name
            connection.connectTimeout = CONNECT_TIMEOUT
            connection.readTimeout = READ_TIMEOUT

            // setRequestProperty replaces an earlier value for the same key, so each
            // caller-supplied header is sent once.
            for (entry in headers.entries) {
                connection.setRequestProperty(entry.key, entry.value)
            }
            connection.addRequestProperty("Content-Type", "application/json")
            // Length counts bytes of the UTF-8 encoding, not characters: the two-character body
            // "é1" is three bytes, so Content-Length is 3.
            connection.addRequestProperty("Content-Length", data.toByteArray().size.toString())

            try {
                val outputStream = DataOutputStream(connection.outputStream)
                outputStream.write(data.toByteArray())
                outputStream.flush()
                outputStream.close()

                // The response body is read and discarded
                val responseCode = connection.responseCode
                // The reply is read to the end, from inputStream for 2xx or from errorStream
                // otherwise; this completes the exchange, but the text is not used.
                if (responseCode in 200..299) {
                    connection.inputStream.bufferedReader().use { it.readText() }
                } else {
                    connection.errorStream.bufferedReader().use { it.readText() }
                }
            } catch (e: Exception) {
                // Any failure to connect, write or read ends the task here; the exception is not
                // passed on, and callback just runs on the main thread.
                handler.post { callback() }
                return@execute
            }

            // After a completed exchange, callback runs directly on the executor thread, not
            // through handler.
            callback()
        }
    }

    /**
     * JSON request whose 2xx body is decoded as the session response and whose other bodies are
     * decoded as a structured API error; every outcome reaches callback as an Either posted to the
     * main looper.
     */
    private fun sendRequest(
        path: String,
        method: Method,
        params: Any,
        headers: Map<String, String>,
        responseClass: Class<BrataviaSessionResponse>,
        callback: (Either<BrataviaError, BrataviaSessionResponse>) -> Unit
    ) {
        val executor = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())

        executor.execute {
            val data = moshi.adapter(params.javaClass).toJson(params)

            val connection = URL(path).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.doOutput = true
            connection.useCaches = false
            connection.requestMethod = method.name
            connection.connectTimeout = CONNECT_TIMEOUT
            connection.readTimeout = READ_TIMEOUT

            for (entry in headers.entries) {
                connection.setRequestProperty(entry.key, entry.value)
            }
            connection.addRequestProperty("Content-Type", "application/json")
            connection.addRequestProperty("Content-Length", data.toByteArray().size.toString())

            // Write failures, including connect timeouts and unreachable hosts, become
            // APITransportError and stop the task before any read.
            try {
                val outputStream = DataOutputStream(connection.outputStream)
                outputStream.write(data.toByteArray())
                outputStream.flush()
                outputStream.close()
            } catch (e: Exception) {
                handler.post { callback(Either.error(APITransportError(e))) }
                return@execute
            }

            try {
                // responseCode blocks until the status line arrives; errorStream is used for
                // non-2xx codes because inputStream throws for error statuses.
                val responseCode = connection.responseCode
                val body = if (responseCode in 200..299) {
                    connection.inputStream.bufferedReader().use { it.readText() }
                } else {
                    connection.errorStream.bufferedReader().use { it.readText() }
                }
                when {
                    responseCode in 200..299 -> {
                        val adapter = moshi.adapter(responseClass)
                        // !! turns a JSON null body into an exception, which the outer catch
                        // reports as APITransportError, the same as malformed JSON.
                        val response = adapter.fromJson(body)!!
                        handler.post { callback(Either.value(response)) }
                    }
                    else -> {
                        val adapter = moshi.adapter(BrataviaStructuredAPIError::class.java)
                        // A non-2xx body that is not structured-error JSON, such as an HTML page,
                        // also ends as APITransportError rather than a structured error.
                        val apiError = adapter.fromJson(body)!!
                        handler.post { callback(Either.error(BrataviaStructuredError(apiError))) }
                    }
                }
            } catch (e: Exception) {
                handler.post { callback(Either.error(APITransportError(e))) }
            }
        }
    }

    /**
     * Wraps a session callback. It logs the request event now, and on the result it logs success
     * or failure. For a SHIMMED_V0 session, it gives the directive and theme to delegate.launchV1
     * before passing the result on. A null eventType skips all logging.
     */
    private fun wrapCreateSessionRequest(
        eventType: BrataviaUploadEventType?,
        callback: (Either<BrataviaError, BrataviaSessionResponse>) -> Unit
    ): (Either<BrataviaError, BrataviaSessionResponse>) -> Unit {
        // This runs when the wrapper is built, which happens while sendRequest's arguments are
        // evaluated, so the request event is logged before the network call starts.
        eventType?.let { delegate.logEvent(it.request) }
        return lambda@{ result: Either<BrataviaError, BrataviaSessionResponse> ->
            when (result) {
                is Either.Error -> {
                    eventType?.let {
                        delegate.logEvent(it.failure)
                    }
                }
                is Either.Value -> {
                    val response: BrataviaSessionResponse = result.value

                    // Success is logged as soon as the reply decodes, even if the session type is
                    // then rejected below.
                    eventType?.let {
                        delegate.logEvent(it.success)
                    }

                    // Only SHIMMED_V0 sessions are launched; a null directive skips launchV1 but
                    // still forwards the successful result, so createSession still stores the
                    // token.
                    if (response.sessionType == SessionType.SHIMMED_V0) {
                        response.directive?.let { delegate.launchV1(it, response.theme) }
                    } else {
                        // Any other type, including UNKNOWN from the enum fallback, is replaced by
                        // an UnexpectedStateError and the decoded value is not forwarded.
                        val e = UnexpectedStateError("Unable to launch session of session type: " + response.sessionType)
                        callback(Either.error(e))
                        return@lambda
                    }
                }
            }
            callback(result)
        }
    }

    /**
     * Starts a session with the configured client token. The caller's callback only ever receives
     * an error, on the main thread; success shows only as authHeader being set.
     */
    fun createSession(callback: (BrataviaError) -> Unit) {
        sendRequest(
                baseURL + "/v0/session",
                Method.POST,
                SessionCreationRequest(config.clientToken, "android", true),
                buildHeaders(),
                BrataviaSessionResponse::class.java,
                wrapCreateSessionRequest(BrataviaUploadEventType.CREATE_SESSION) { result: Either<BrataviaError, BrataviaSessionResponse> ->
                    when (result) {
                        is Either.Error -> callback(result.error)
                        is Either.Value -> authHeader = "Bearer " + result.value.token
                    }
                }
        )
    }

    /**
     * Reports error.toString() with the platform and library version. No result is delivered and
     * failures are dropped. Before a session exists it is sent without Authorization.
     */
    fun submitError(error: BrataviaError) {
        sendRequestWithoutResponse(
                baseURL + "/v0/mobile-errors",
                Method.POST,
                BrataviaErrorRequest(error.toString(), "android", "3.0.3"),
                if (authHeader != null) buildAuthorizedHeaders() else buildHeaders(),
                {}
        )
    }

    /**
     * Posts an event batch with its cause and the current epoch milliseconds. Without a token it
     * returns at once and runnable never runs; with a token, runnable also runs after a failed
     * send.
     */
    fun submitEvents(cause: String, events: List<BrataviaEventLogger.BrataviaEvent>, runnable: () -> Unit) {
        if (authHeader == null) {
            return
        }
        sendRequestWithoutResponse(
                baseURL + "/v0/events",
                Method.POST,
                BrataviaEventRequest(events, cause, System.currentTimeMillis()),
                buildAuthorizedHeaders(),
                runnable
        )
    }

    /**
     * Builds and runs a directive request synchronously on the calling thread, so it is called
     * from a worker executor, as submitAction and fetchDirective do; only the callback is posted
     * to the main looper. POST sends params as multipart/form-data; GET sends no body and never
     * sets doOutput.
     */
    private fun <T : DirectiveResponse> sendV1Request(
        path: String,
        method: Method,
        params: List<MultipartParameter>,
        headers: Map<String, String>,
        responseClass: Class<T>,
        callback: (Either<BrataviaError, T>) -> Unit
    ) {
        val handler = Handler(Looper.getMainLooper())

        val connection = URL(path).openConnection() as HttpURLConnection
        connection.doInput = true
        connection.useCaches = false
        connection.requestMethod = method.name
        connection.connectTimeout = CONNECT_TIMEOUT
        connection.readTimeout = READ_TIMEOUT

        for (entry in headers.entries) {
            connection.setRequestProperty(entry.key, entry.value)
        }
        // These are added with addRequestProperty, so they sit alongside any same-named entries
        // from headers.
        connection.addRequestProperty("Connection", "Keep-Alive")
        connection.addRequestProperty("Cache-Control", "no-cache")

        if (method == Method.POST) {
            // A random UUID boundary makes it very unlikely that part data contains the delimiter
            // and ends a part early.
            val boundary = "Boundary-${UUID.randomUUID()}"
            connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            connection.doOutput = true

            try {
                val output = DataOutputStream(connection.outputStream)
                // Each part is written as the boundary line, a Content-Disposition line with the
                // name and optional filename, an optional Content-Type line, a blank line, the raw
                // bytes and a CRLF. For example, name "data-front", fileName "front" and mimeType
                // "image/jpeg" give the line Content-Disposition: form-data; name="data-front";
                // filename="front", then Content-Type: image/jpeg.
                params.forEach { param ->
                    output.writeBytes("--$boundary\r\n")
                    // DataOutputStream.writeBytes keeps only the low byte of each char, so names
                    // and file names need to be ASCII to arrive intact.
                    output.writeBytes("Content-Disposition: form-data; name=\"${param.name}\"")
                    param.fileName?.let {
                        output.writeBytes("; filename=\"$it\"")
                    }
                    output.writeBytes("\r\n")
                    param.mimeType?.let {
                        output.writeBytes("Content-Type: $it\r\n")
                    }
                    output.writeBytes("\r\n")
                    output.write(param.data)
                    output.writeBytes("\r\n")
                }
                // The delimiter with two trailing dashes marks the end of the last part.
                output.writeBytes("--$boundary--\r\n")
                output.flush()
                output.close()
            } catch (e: Exception) {
                // Returning here keeps the read below from running, so the callback receives
                // exactly one APITransportError.
                handler.post { callback(Either.error(APITransportError(e))) }
                return
            }
        }

        try {
            // For GET, the connection is first opened here, so connect failures land in the catch
            // below.
            val responseCode = connection.responseCode
            val stream: InputStream = if (responseCode in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream
            }
            val body = stream.bufferedReader().use { it.readText() }

            when {
                responseCode in 200..299 -> {
                    val adapter = moshi.adapter(responseClass)
                    // Decoding uses the caller's concrete responseClass, so nested Component,
                    // Output and Overlay fields resolve through the polymorphic factories
                    // registered in init.
                    val response = adapter.fromJson(body)!!
                    handler.post { callback(Either.value(response)) }
                }
                else -> {
                    val adapter = moshi.adapter(BrataviaStructuredAPIError::class.java)
                    val apiError = adapter.fromJson(body)!!
                    handler.post { callback(Either.error(BrataviaStructuredError(apiError))) }
                }
            }

        } catch (e: Exception) {
            handler.post { callback(Either.error(APITransportError(e))) }
        }
    }

    /**
     * Same logging pattern as wrapCreateSessionRequest without the session handling: the result is
     * forwarded unchanged. Both callers here pass null, so these paths log no events.
     */
    private fun wrapV1Request(
            eventType: BrataviaUploadEventType?,
            callback: (Either<BrataviaError, DirectiveResponse>) -> Unit
    ): (Either<BrataviaError, DirectiveResponse>) -> Unit {
        eventType?.let { delegate.logEvent(it.request) }
        return { result ->
            when (result) {
                is Either.Error -> {
                    eventType?.let {
                        delegate.logEvent(it.failure)
                    }
                }
                is Either.Value -> {
                    eventType?.let {
                        delegate.logEvent(it.success)
                    }
                }
            }
            callback(result)
        }
    }

    /**
     * Turns the values collected for a directive's outputs into multipart parts and posts them to
     * that directive. Only outputs whose name is a key in params are sent, and a null outputs list
     * sends an empty multipart body. It uses its own executor because sendV1Request blocks.
     */
    fun submitAction(id: Long, outputs: List<Output>?, params: Map<String, Any?>, callback: (Either<BrataviaError, DirectiveResponse>) -> Unit) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // flatMap lets one output expand to several parts, as image outputs do, or to none.
            val multipartParams = outputs?.flatMap { output ->
                if (params.containsKey(output.name)) {
                    when (val param = params[output.name]) {
                        is String -> mutableListOf(MultipartParameter(
                                output.name!!,
                                param.toByteArray()
                        ))
                        is List<*> -> {
                            // JSONArray serializes the elements, e.g. listOf("a", "b") becomes
                            // ["a","b"], sent as a plain part without a filename.
                            val jsonArrayStr = JSONArray(param).toString()
                            mutableListOf(MultipartParameter(
                                    output.name!!,
                                    jsonArrayStr.toByteArray()
                            ))
                        }
                        is CapturedPhoto -> {
                            // Only an ImageOutput expands a photo. The base part is named "data-"
                            // plus the output name and carries the output name as filename and the
                            // photo's mime type, so output "front" yields part "data-front".
                            if (output is ImageOutput) {
                                val listOfParameters = ArrayList<MultipartParameter>()
                                listOfParameters.add(
                                        MultipartParameter(
                                                "data-" + output.name!!,
                                                param.photoByteArray,
                                                fileName = output.name,
                                                mimeType = param.mimeType
                                        )
                                )
                                // Extras are sent only when present and includeExtra is exactly
                                // true, so a null flag counts as false; the value is wrapped as
                                // {"payload": ...} under "extra-" plus the output name.
                                if (param.extra != null && output.includeExtra == true) {
                                    val extraJSONObject = JSONObject()
                                    extraJSONObject.put("payload", param.extra)
                                    listOfParameters.add(
                                            MultipartParameter(
                                                    "extra-" + output.name!!,
                                                    extraJSONObject.toString().toByteArray()
                                            )
                                    )
                                }

                                // Capture-method and EXIF parts follow the same rule: they are
                                // sent only when the photo has the value and the matching include
                                // flag is exactly true.
                                param.captureMethod?.let {
                                    if (output.includeCaptureMethod == true) {
                                        listOfParameters.add(
                                                MultipartParameter(
                                                        "capture-method-" + output.name!!,
                                                        it.captureMethod.toByteArray()
                                                )
                                        )
                                    }
                                }

                                // exifData is converted by JSONObject and sent as its JSON text
                                // under "exif-" plus the output name.
                                param.exifData?.let {
                                    if (output.includeExif == true) {
                                        listOfParameters.add(
                                                MultipartParameter(
                                                        "exif-" + output.name!!,
                                                        JSONObject(it).toString().toByteArray()
                                                )
                                        )
                                    }
                                }

                                listOfParameters
                            } else {
                                // A photo given for a non-image output falls back to its
                                // toString() text under the plain output name.
                                Log.w("BrataviaAPI", "Unknown output param type")
                                mutableListOf(MultipartParameter(
                                        output.name!!,
                                        param.toString().toByteArray()
                                ))
                            }
                        }
                        else -> {
                            Log.w("BrataviaAPI", "Unknown output param type")
                            mutableListOf(MultipartParameter(
                                    output.name!!,
                                    param.toString().toByteArray()
                            ))
                        }
                    }
                } else {
                    // Outputs without a collected value are logged and add no parts, so missing
                    // answers are left out rather than sent empty.
                    Log.e("BrataviaAPI", "Unknown output: $output")
                    ArrayList()
                }
            }.orEmpty()

            // The authorized headers are built here on the executor, so authHeader must already
            // hold the token from createSession.
            sendV1Request(
                    baseURL + "/v0/directives/" + id,
                    Method.POST,
                    multipartParams,
                    buildAuthorizedHeaders(),
                    DirectiveResponse::class.java,
                    wrapV1Request(null, callback)
            )
        }
    }

    /**
     * Requests the directive that follows id by GET with no body, optionally for one resource. For
     * example, id 42 and resource "a b" give "/v0/fetch-directive?prev=42&resource=a+b"; a null
     * resource omits the parameter.
     */
    fun fetchDirective(id: Long, resource: String?, callback: (Either<BrataviaError, DirectiveResponse>) -> Unit) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            sendV1Request(
                    "$baseURL/v0/fetch-directive?prev=$id" + (resource?.let { "&resource=" + URLEncoder.encode(it, "UTF-8") } ?: ""),
                    Method.GET,
                    emptyList(),
                    buildAuthorizedHeaders(),
                    DirectiveResponse::class.java,
                    wrapV1Request(null, callback)
            )
        }
    }

    /**
     * Each enum decoded from replies gets withUnknownFallback(UNKNOWN), so a value the client does
     * not know decodes as UNKNOWN instead of failing the whole reply; Moshi checks adapters added
     * here before its built-in ones.
     */
    init {
        // Component, Output and Overlay subtypes are chosen by the "type" field, whose label is
        // the enum constant name lowercased with Locale.ROOT, e.g. ICON_BUTTON matches
        // "icon_button"; Locale.ROOT keeps labels independent of the device language. An unmatched
        // label decodes to the UNKNOWN default instance. StringArrayOutput alone is keyed by
        // jsonName rather than name.
        moshi = Moshi.Builder()
                .add(BrataviaActionAdapter())
                .add(BrataviaDateAdapter())
                .add(BrataviaImageSourceAdapter())
                .add(BrataviaColorAdapter())
                .add(BrataviaComponentType::class.java, EnumJsonAdapter.create(BrataviaComponentType::class.java).withUnknownFallback(BrataviaComponentType.UNKNOWN))
                .add(SessionType::class.java, EnumJsonAdapter.create(SessionType::class.java).withUnknownFallback(SessionType.UNKNOWN))
                .add(CameraDirection::class.java, EnumJsonAdapter.create(CameraDirection::class.java).withUnknownFallback(CameraDirection.UNKNOWN))
                .add(ExtractorType::class.java, EnumJsonAdapter.create(ExtractorType::class.java).withUnknownFallback(ExtractorType.UNKNOWN))
                .add(OutputType::class.java, EnumJsonAdapter.create(OutputType::class.java).withUnknownFallback(OutputType.UNKNOWN))
                .add(OutputConstraint::class.java, EnumJsonAdapter.create(OutputConstraint::class.java).withUnknownFallback(OutputConstraint.UNKNOWN))
                .add(TextStyle::class.java, EnumJsonAdapter.create(TextStyle::class.java).withUnknownFallback(TextStyle.UNKNOWN))
                .add(TextFieldStyle::class.java, EnumJsonAdapter.create(TextFieldStyle::class.java).withUnknownFallback(TextFieldStyle.UNKNOWN))
                .add(ButtonStyle::class.java, EnumJsonAdapter.create(ButtonStyle::class.java).withUnknownFallback(ButtonStyle.UNKNOWN))
                .add(BreadcrumbState::class.java, EnumJsonAdapter.create(BreadcrumbState::class.java).withUnknownFallback(BreadcrumbState.UNKNOWN))
                .add(Icon::class.java, EnumJsonAdapter.create(Icon::class.java).withUnknownFallback(Icon.UNKNOWN))
                .add(IconSize::class.java, EnumJsonAdapter.create(IconSize::class.java).withUnknownFallback(IconSize.UNKNOWN))
                .add(SpacerStyle::class.java, EnumJsonAdapter.create(SpacerStyle::class.java).withUnknownFallback(SpacerStyle.UNKNOWN))
                .add(ComponentScreenPadding::class.java, EnumJsonAdapter.create(ComponentScreenPadding::class.java).withUnknownFallback(ComponentScreenPadding.UNKNOWN))
                .add(OverlayType::class.java, EnumJsonAdapter.create(OverlayType::class.java).withUnknownFallback(OverlayType.UNKNOWN))
                .add(OverlayFaceDirection::class.java, EnumJsonAdapter.create(OverlayFaceDirection::class.java).withUnknownFallback(OverlayFaceDirection.UNKNOWN))
                .add(WindowStyle::class.java, EnumJsonAdapter.create(WindowStyle::class.java).withUnknownFallback(WindowStyle.UNKNOWN))
                .add(ScanMode::class.java, EnumJsonAdapter.create(ScanMode::class.java).withUnknownFallback(ScanMode.UNKNOWN))
                .add(ScanType::class.java, EnumJsonAdapter.create(ScanType::class.java).withUnknownFallback(ScanType.UNKNOWN))
                .add(Alignment::class.java, EnumJsonAdapter.create(Alignment::class.java).withUnknownFallback(Alignment.UNKNOWN))
                .add(AlertStyle::class.java, EnumJsonAdapter.create(AlertStyle::class.java).withUnknownFallback(AlertStyle.UNKNOWN))
                .add(PolymorphicJsonAdapterFactory.of(Component::class.java, "type")
                        .withSubtype(BreadcrumbComponent::class.java, BrataviaComponentType.BREADCRUMBS.name.toLowerCase(Locale.ROOT))
                        .withSubtype(OptionalAlertcomponent::class.java, BrataviaComponentType.OPTIONAL_ALERT.name.toLowerCase(Locale.ROOT))
                        .withSubtype(AlertComponent::class.java, BrataviaComponentType.ALERT.name.toLowerCase(Locale.ROOT))
                        .withSubtype(TextComponent::class.java, BrataviaComponentType.TEXT.name.toLowerCase(Locale.ROOT))
                        .withSubtype(IconComponent::class.java, BrataviaComponentType.ICON.name.toLowerCase(Locale.ROOT))
                        .withSubtype(ImageComponent::class.java, BrataviaComponentType.IMAGE.name.toLowerCase(Locale.ROOT))
                        .withSubtype(RowComponent::class.java, BrataviaComponentType.ROW.name.toLowerCase(Locale.ROOT))
                        .withSubtype(ButtonComponent::class.java, BrataviaComponentType.BUTTON.name.toLowerCase(Locale.ROOT))
                        .withSubtype(IconButtonComponent::class.java, BrataviaComponentType.ICON_BUTTON.name.toLowerCase(Locale.ROOT))
                        .withSubtype(TextFieldComponent::class.java, BrataviaComponentType.TEXT_FIELD.name.toLowerCase(Locale.ROOT))
                        .withSubtype(SpacerComponent::class.java, BrataviaComponentType.SPACER.name.toLowerCase(Locale.ROOT))
                        .withSubtype(RadioButtonComponent::class.java, BrataviaComponentType.RADIO_BUTTON.name.toLowerCase(Locale.ROOT))
                        .withSubtype(DropdownComponent::class.java, BrataviaComponentType.DROPDOWN.name.toLowerCase(Locale.ROOT))
                        .withDefaultValue(Component(BrataviaComponentType.UNKNOWN)))
                .add(PolymorphicJsonAdapterFactory.of(Output::class.java, "type")
                        .withSubtype(StringOutput::class.java, OutputType.STRING.name.toLowerCase(Locale.ROOT))
                        .withSubtype(ImageOutput::class.java, OutputType.IMAGE.name.toLowerCase(Locale.ROOT))
                        .withSubtype(StringArrayOutput::class.java, OutputType.STRING_ARRAY.jsonName.toLowerCase(Locale.ROOT))
                        .withDefaultValue(Output(OutputType.UNKNOWN)))
                .add(PolymorphicJsonAdapterFactory.of(Overlay::class.java, "type")
                        .withSubtype(ImageOverlay::class.java, OverlayType.IMAGE.name.toLowerCase(Locale.ROOT))
                        .withSubtype(IconOverlay::class.java, OverlayType.ICON.name.toLowerCase(Locale.ROOT))
                        .withSubtype(FaceOverlay::class.java, OverlayType.FACE.name.toLowerCase(Locale.ROOT))
                        .withSubtype(ScannerOverlay::class.java, OverlayType.SCANNER.name.toLowerCase(Locale.ROOT))
                        .withDefaultValue(Overlay(OverlayType.UNKNOWN)))
                .build()
    }
}
