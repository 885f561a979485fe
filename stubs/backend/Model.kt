// Stand-in for the app's backend HTTP API (not the real server): the in-memory records and the
// JSON shapes in which the app reads them back.
package com.zenrolio.formkit.backendstub

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit

private val random = SecureRandom()

/** A random id, 24 hex digits (ids are always JSON strings). */
fun newId(): String = (1..12).joinToString("") { "%02x".format(random.nextInt(256)) }

fun newToken(): String = newId() + newId()

fun newOtp(): String = "%04d".format(random.nextInt(10000))

fun now(): String = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()

class UserRec(
    val id: String,
    var name: String,
    var email: String,
    var password: String?, // null: made by Google sign-up
    var verified: Boolean,
    var active: Boolean = true,
    var image: String? = null,
    var isSubscribed: Boolean = false,
    var subscriptionId: String? = null,
    var googleId: String? = null,
) {
    /** The `User` / `EditedUser` shape the app parses (no password, no OTP). */
    fun json(): JsonObject = obj(
        "id" to id, "name" to name, "email" to email, "active" to active, "isDeleted" to false,
        "isVerified" to verified, "isSubscribed" to isSubscribed, "subscriptionId" to subscriptionId,
        "otp" to null, "role" to "user", "image" to image, "deletionScheduledAt" to null,
    )
}

/** A pending code: for sign-up verification or for a password reset. */
class Otp(val code: String, val reset: Boolean)

class Session(val userId: String, val access: String, val refresh: String) {
    fun json(): JsonObject {
        val expires = Instant.now().plus(3650, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MILLIS).toString()
        return obj("access" to obj("token" to access, "expires" to expires), "refresh" to obj("token" to refresh, "expires" to expires))
    }
}

class FormRec(val id: String, val userId: String, val createdAt: Long) {
    var docName = ""
    var docDesc = ""
    var header = ""
    var questions: List<JsonObject> = emptyList() // reading shape, each with "_id"
    var expiry: JsonElement? = null
    var responseLimit: Int? = null
    var isDeleted = false
    var updatedAt = createdAt

    fun json(responses: Int): JsonObject = obj(
        "id" to id, "userId" to userId, "docName" to docName, "docDesc" to docDesc, "header" to header,
        "active" to true, "isDeleted" to isDeleted, "expiry" to expiry, "responseLimit" to responseLimit,
        "responses" to responses, "questions" to questions,
    )

    /**
     * Merges the keys present in [body]. Questions re-sent without `_id` keep the
     * `_id` of the question at the same position.
     */
    fun merge(body: JsonObject) {
        val qs = body.first("questions")
        if (qs != null && !qs.isJsonArray) throw ApiError(400, "\"questions\" must be a list")
        val newQuestions = qs?.asJsonArray?.mapIndexed { i, e ->
            if (!e.isJsonObject) throw ApiError(400, "Each question must be an object")
            readQuestion(e.asJsonObject, questions.getOrNull(i)?.get("_id")?.asString)
        }
        // Everything is checked above, so a refused body changes nothing.
        newQuestions?.let { questions = it }
        body.str("name")?.let { docName = it }
        body.str("description")?.let { docDesc = it }
        body.str("headerColor")?.let { header = it }
        if (body.has("expiry")) expiry = body.get("expiry").deepCopy()
        if (body.has("responseLimit")) responseLimit = body.int("responseLimit")
    }
}

val questionTypes = setOf("short", "long", "radio", "check", "dropdown", "date", "file")

/** One question in the reading shape (`EachFormQuestion`), from the request keys. */
fun readQuestion(q: JsonObject, oldId: String?): JsonObject {
    val type = q.str("type") ?: "short"
    if (type !in questionTypes) throw ApiError(400, "Unsupported question type \"$type\"")
    return obj(
        "_id" to (oldId ?: newId()),
        "quesText" to (q.str("text") ?: ""),
        "quesType" to type,
        "options" to (q.strList("options") ?: emptyList()),
        "required" to (q.bool("required") ?: false),
        "minLength" to q.int("min_length"),
        "maxLength" to q.int("max_length"),
        "minEntryLimit" to q.int("min_select"),
        "maxEntryLimit" to q.int("max_select"),
        "fileSize" to q.int("size_max"),
        "fileNumber" to q.int("file_number"),
        "sizeUnit" to (q.str("size_unit") ?: "MB"),
        "fileType" to q.strList("file_extension"),
    )
}

class Answer(val id: String, val questionId: String, val response: String)

class ResponseRec(val id: String, val formId: String, val answers: List<Answer>) {
    fun json(): JsonObject = obj(
        "id" to id, "formId" to formId, "isDeleted" to false,
        "answers" to answers.map { obj("_id" to it.id, "questionId" to it.questionId, "response" to it.response) },
    )
}

class NotificationRec(val id: String, val userId: String, val message: String, val created: String) {
    fun json(): JsonObject = obj("id" to id, "userId" to userId, "message" to message, "created" to created)
}

/** A feedback or support entry. */
class Entry(val id: String, val userId: String, val text: String)
