// Stand-in for the app's backend HTTP API (not the real server): request decoding (JSON,
// x-www-form-urlencoded, multipart/form-data), error type and small JSON helpers.
package com.zenrolio.formkit.backendstub

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.ByteArrayOutputStream

/** Answered as `{"code":status,"message":message,"stack":""}` with HTTP status [status]. */
class ApiError(val status: Int, override val message: String) : RuntimeException(message)

/** One uploaded multipart part. */
class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray)

/** A decoded request: path segments after `/api`, body as JSON object and/or text fields and files. */
class Req(
    val method: String,
    val segs: List<String>,
    val authorization: String?,
    val host: String,
    val json: JsonObject?,
    val fields: Map<String, String>,
    val files: List<Part>,
) {
    /** A body value by name, from whichever encoding was sent; JSON primitives are read as text. */
    fun param(name: String): String? {
        val e = json?.get(name)
        if (e != null && e.isJsonPrimitive) return e.asString
        return fields[name]
    }

    fun required(name: String): String =
        param(name)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "\"$name\" is required")
}

/** Percent-decoding as UTF-8; [plusIsSpace] for form bodies, not for paths. */
fun pctDecode(s: String, plusIsSpace: Boolean): String {
    val out = ByteArrayOutputStream()
    var i = 0
    while (i < s.length) {
        val c = s[i]
        when {
            c == '+' && plusIsSpace -> { out.write(' '.code); i++ }
            c == '%' && i + 2 < s.length && s.substring(i + 1, i + 3).toIntOrNull(16) != null -> {
                out.write(s.substring(i + 1, i + 3).toInt(16)); i += 3
            }
            else -> {
                val j = s.indexOfAny(charArrayOf('%', '+'), i + 1).let { if (it < 0) s.length else it }
                out.write(s.substring(i, j).toByteArray(Charsets.UTF_8)); i = j
            }
        }
    }
    return out.toString(Charsets.UTF_8)
}

fun parseUrlEncoded(body: String): Map<String, String> =
    body.split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('=')
        val v = if ('=' in it) it.substringAfter('=') else ""
        pctDecode(k, true) to pctDecode(v, true)
    }

/** Splits a multipart/form-data body at the boundary named in [contentType]. */
fun parseMultipart(body: ByteArray, contentType: String): List<Part> {
    val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1)
        ?: throw ApiError(400, "Multipart body without boundary")
    val s = String(body, Charsets.ISO_8859_1) // one char per byte, so indices are byte offsets
    val delim = "--$boundary"
    val parts = mutableListOf<Part>()
    var pos = s.indexOf(delim)
    while (pos >= 0) {
        val after = pos + delim.length
        if (s.startsWith("--", after)) break // closing delimiter
        val start = s.indexOf("\r\n", after).takeIf { it >= 0 }?.plus(2) ?: break
        val next = s.indexOf("\r\n$delim", start).takeIf { it >= 0 } ?: break
        val headEnd = s.indexOf("\r\n\r\n", start)
        if (headEnd in start until next) {
            val headers = s.substring(start, headEnd).split("\r\n").associate {
                it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim()
            }
            val disp = headers["content-disposition"] ?: ""
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
            val filename = Regex("filename=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
            val data = s.substring(headEnd + 4, next).toByteArray(Charsets.ISO_8859_1)
            if (name != null) parts += Part(name, filename, headers["content-type"], data)
        }
        pos = next + 2
    }
    return parts
}

/** Builds a [Req] from the raw pieces of an exchange. */
fun decodeRequest(
    method: String, rawPath: String, contentType: String?, authorization: String?, host: String, body: ByteArray,
): Req {
    val segs = rawPath.split('/').filter { it.isNotEmpty() }.map { pctDecode(it, false) }
    val ct = contentType?.lowercase() ?: ""
    var json: JsonObject? = null
    var fields: Map<String, String> = emptyMap()
    var files: List<Part> = emptyList()
    when {
        body.isEmpty() -> {}
        ct.startsWith("multipart/form-data") -> {
            val parts = parseMultipart(body, contentType!!)
            fields = parts.filter { it.filename == null }.associate { it.name to String(it.data, Charsets.UTF_8) }
            files = parts.filter { it.filename != null }
        }
        ct.startsWith("application/x-www-form-urlencoded") -> fields = parseUrlEncoded(String(body, Charsets.UTF_8))
        else -> {
            val text = String(body, Charsets.UTF_8)
            if (text.isNotBlank()) {
                val e = try { JsonParser.parseString(text) } catch (e: Exception) { throw ApiError(400, "Invalid JSON body") }
                json = e as? JsonObject ?: throw ApiError(400, "JSON body must be an object")
            }
        }
    }
    return Req(method, segs.drop(1), authorization, host, json, fields, files)
}

val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/** Converts plain Kotlin values (String, Number, Boolean, null, lists, JsonElement) into Gson trees. */
fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v.deepCopy()
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(toJson(it)) } }
    else -> JsonPrimitive(v.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject().also { o -> pairs.forEach { (k, v) -> o.add(k, toJson(v)) } }

/** The common success envelope `{"success":true,"code":..,"context":..,"data":..}`. */
fun envelope(code: Int, context: String, data: Any?): JsonObject =
    obj("success" to true, "code" to code, "context" to context, "data" to data)

// Readers for form bodies: a key that is absent or null reads as null.
fun JsonObject.first(key: String): JsonElement? = get(key)?.takeIf { !it.isJsonNull }

fun JsonObject.str(key: String): String? = first(key)?.let { if (it.isJsonPrimitive) it.asString else null }

fun JsonObject.int(key: String): Int? = first(key)?.let {
    if (it.isJsonPrimitive) it.asString.toDoubleOrNull()?.toInt() else null
}

fun JsonObject.bool(key: String): Boolean? = first(key)?.let {
    if (it.isJsonPrimitive) it.asString.equals("true", ignoreCase = true) else null
}

fun JsonObject.strList(key: String): List<String>? = first(key)?.let { e ->
    if (e.isJsonArray) e.asJsonArray.filter { it.isJsonPrimitive }.map { it.asString } else null
}
