/* The backend stand-in's endpoints for report an issue: support tickets (see BackendStandIn.kt). */
package backend

/** One part of a multipart/form-data body: its name, its file name (for files), its type and its bytes. */
private class FormPart(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes)
}

/** Splits a multipart/form-data body along the boundary that its Content-Type names. */
private fun parseMultipart(contentType: String?, body: ByteArray): List<FormPart>? {
    val boundary = contentType?.takeIf { it.startsWith("multipart/form-data") }
        ?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
    val text = String(body, Charsets.ISO_8859_1) // one char a byte, so indexes are byte offsets
    return text.split("--$boundary").drop(1).takeWhile { !it.startsWith("--") }.map { raw ->
        val part = raw.removePrefix("\r\n").removeSuffix("\r\n")
        val head = part.substringBefore("\r\n\r\n")
        val headers = head.lines().associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        val disposition = headers["content-disposition"].orEmpty()
        fun param(key: String) = Regex("""\b$key="([^"]*)"""").find(disposition)?.groupValues?.get(1)
        FormPart(param("name").orEmpty(), param("filename"), headers["content-type"],
            part.substringAfter("\r\n\r\n", "").toByteArray(Charsets.ISO_8859_1))
    }
}

internal fun BackendStandIn.reportRoutes() {
    state.getOrPut("support_tickets") { mutableListOf<Any?>() }
    // A ticket: its text parts by name, and its photos (file parts) in the order sent.
    route("POST", "/api/v3/support_tickets") { call, _ ->
        val parts = parseMultipart(call.headers.getFirst("Content-Type"), call.body)
        val fields = parts?.filter { it.fileName == null }?.associate { it.name to it.text }.orEmpty()
        when {
            parts == null -> BackendStandIn.Reply(400, mapOf("error" to "multipart/form-data expected"))
            fields["kind"] !in listOf("damaged", "parking", "improper_riding", "ride", "other") ->
                BackendStandIn.Reply(422, mapOf("error" to "unknown kind ${fields["kind"]}"))
            fields["description"].isNullOrBlank() -> BackendStandIn.Reply(422, mapOf("error" to "description is required"))
            else -> {
                val tickets = list("support_tickets")
                val photos = parts.filter { it.fileName != null }.map {
                    mapOf("name" to it.name, "fileName" to it.fileName, "contentType" to it.contentType, "bytes" to it.bytes)
                }
                val ticket = mapOf("id" to tickets.size + 1) + fields + ("photos" to photos)
                tickets += ticket
                BackendStandIn.Reply(201, mapOf("id" to ticket["id"]))
            }
        }
    }
}
