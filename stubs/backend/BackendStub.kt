// Stand-in for the app's backend HTTP API (not the real server): a small server on the JDK's
// built-in HttpServer that answers every call of ApiService / AuthApiService under /api/ from its
// own in-memory state. Mail and billing are stood in for: OTPs are printed on standard output,
// checkout never takes a payment.
package com.zenrolio.formkit.backendstub

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendStub(private val requestedPort: Int = 0) {
    private val lock = Any()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    private val users = mutableListOf<UserRec>()
    private val otps = mutableMapOf<String, Otp>() // userId -> pending code
    private val mailed = mutableMapOf<String, String>() // email -> newest code sent
    private val resetVerified = mutableSetOf<String>() // userIds allowed to reset their password
    private val sessions = mutableListOf<Session>()
    private val forms = mutableListOf<FormRec>()
    private val responses = mutableListOf<ResponseRec>()
    private val notifications = mutableListOf<NotificationRec>()
    private val feedbacks = mutableListOf<Entry>()
    private val supports = mutableListOf<Entry>()
    private val files = mutableMapOf<String, Pair<String, ByteArray>>() // name -> (content type, bytes)
    private var clock = 0L // orders form creation / update

    val port: Int get() = server?.address?.port ?: error("BackendStub not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    fun start(): BackendStub {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0)
        val ex = Executors.newFixedThreadPool(4)
        s.executor = ex
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        executor = ex
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ---- the stand-in's own calls, for tests ----

    fun addUser(name: String, email: String, password: String): String = synchronized(lock) {
        if (findByEmail(email) != null) throw IllegalArgumentException("Email already taken: $email")
        val u = UserRec(newId(), name, email.trim().lowercase(), password, verified = true)
        users += u
        u.id
    }

    fun otp(email: String): String? = synchronized(lock) { mailed[email.trim().lowercase()] }

    fun markPaid(email: String): String = synchronized(lock) {
        val u = findByEmail(email) ?: throw IllegalArgumentException("No user $email")
        u.isSubscribed = true
        u.subscriptionId = "sub_" + newId()
        u.subscriptionId!!
    }

    fun answer(formId: String, answers: Map<String, String>): Unit = synchronized(lock) {
        val f = forms.find { it.id == formId && !it.isDeleted } ?: throw IllegalArgumentException("No form $formId")
        val texts = f.questions.map { it.get("quesText").asString }
        answers.keys.find { it !in texts }?.let { throw IllegalArgumentException("Form $formId has no question \"$it\"") }
        val list = f.questions.filter { it.get("quesText").asString in answers }
            .map { Answer(newId(), it.get("_id").asString, answers.getValue(it.get("quesText").asString)) }
        responses += ResponseRec(newId(), f.id, list)
        notifications += NotificationRec(newId(), f.userId, "New response received for ${f.docName}", now())
    }

    fun user(email: String): JsonObject? = synchronized(lock) {
        findByEmail(email)?.let { u ->
            u.json().also { it.add("password", toJson(u.password)); it.add("googleId", toJson(u.googleId)) }
        }
    }

    fun forms(email: String): List<JsonObject> = synchronized(lock) {
        val u = findByEmail(email) ?: return emptyList()
        forms.filter { it.userId == u.id && !it.isDeleted }.map { it.json(countResponses(it.id)) }
    }

    fun feedback(): List<String> = synchronized(lock) { feedbacks.map { it.text } }

    fun support(): List<String> = synchronized(lock) { supports.map { it.text } }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        var status = 500
        try {
            val body = ex.requestBody.readBytes()
            val rawPath = ex.requestURI.rawPath
            val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
            val segs = rawPath.split('/').filter { it.isNotEmpty() }
            when {
                segs.firstOrNull() == "files" && segs.size == 2 -> {
                    val file = synchronized(lock) { files[segs[1]] }
                    status = if (file == null) 404 else 200
                    if (file == null) sendText(ex, 404, "text/plain", "Not found")
                    else sendBytes(ex, 200, file.first, file.second)
                }
                segs.firstOrNull() == "checkout" -> {
                    status = 200
                    sendText(ex, 200, "text/html", "<html><body><h1>Checkout (stand-in)</h1>" +
                        "<p>The payment was not completed. No subscription was taken.</p></body></html>")
                }
                segs.firstOrNull() == "f" && segs.size == 2 -> {
                    val f = synchronized(lock) { forms.find { it.id == segs[1] && !it.isDeleted } }
                    status = if (f == null) 404 else 200
                    sendText(ex, status, "text/plain", if (f == null) "Form not found" else
                        "${f.docName}\n\nThis stand-in does not take answers on the web; tests call BackendStub.answer().")
                }
                segs.firstOrNull() == "api" -> {
                    val req = decodeRequest(ex.requestMethod, rawPath, ex.requestHeaders.getFirst("Content-Type"),
                        ex.requestHeaders.getFirst("authorization"), host, body)
                    val (code, reply) = try {
                        synchronized(lock) { route(req) }
                    } catch (e: ApiError) {
                        e.status to obj("code" to e.status, "message" to e.message, "stack" to "")
                    }
                    status = code
                    sendText(ex, code, "application/json; charset=utf-8", gson.toJson(reply.get(BARE) ?: reply))
                }
                else -> {
                    status = 404
                    sendText(ex, 404, "text/plain", "Not found")
                }
            }
        } catch (e: Exception) {
            status = 500
            try {
                sendText(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(obj("code" to 500, "message" to (e.message ?: e.toString()), "stack" to "")))
            } catch (_: Exception) {}
        } finally {
            println("[backend-stub] ${ex.requestMethod} ${ex.requestURI} -> $status")
            ex.close()
        }
    }

    private fun sendText(ex: HttpExchange, status: Int, type: String, text: String) =
        sendBytes(ex, status, type, text.toByteArray(Charsets.UTF_8))

    private fun sendBytes(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    /** Dispatches one /api/ request; answers (HTTP status, JSON body) or throws [ApiError]. */
    private fun route(r: Req): Pair<Int, JsonObject> {
        val s = r.segs
        val m = r.method
        fun at(method: String, vararg path: String) =
            m == method && s.size == path.size && path.indices.all { path[it] == "*" || path[it] == s[it] }
        return when {
            at("POST", "auth", "signup") -> signup(r)
            at("POST", "auth", "login") -> login(r)
            at("POST", "auth", "google-signup") -> googleSignup(r)
            at("POST", "auth", "verify", "*") -> verify(s[2], r.required("otp"), reset = false)
            at("POST", "auth", "resend", "*") -> resend(s[2], reset = false)
            at("POST", "auth", "resend-reset", "*") -> resend(s[2], reset = true)
            at("POST", "auth", "forgot-password") -> forgotPassword(r)
            at("POST", "auth", "verify-reset", "*") -> verify(s[2], r.required("otp"), reset = true)
            at("POST", "auth", "reset-password", "*") -> resetPassword(s[2], r)
            at("POST", "auth", "check-password") -> checkPassword(r)
            at("POST", "auth", "change-password") -> changePassword(r)
            at("POST", "auth", "logout") -> logout(r)
            at("GET", "user", "*") -> 200 to envelope(200, "user", obj("user" to self(r, s[1]).json()))
            at("PATCH", "user", "*") -> editUser(r)
            at("DELETE", "user", "*") -> deactivate(r)
            at("GET", "form") -> listForms(r)
            at("POST", "form") -> createForm(r)
            at("GET", "form", "sort", "*") -> sortForms(r, s[2])
            at("GET", "form", "*") -> 200 to envelope(200, "form", obj("response" to obj("result" to ownForm(r, s[1]).let { it.json(countResponses(it.id)) })))
            at("PATCH", "form", "*") -> editForm(r, s[1])
            at("DELETE", "form", "*") -> deleteForm(r, s[1])
            at("GET", "form-response", "link", "*") -> formLink(r, s[2])
            at("GET", "form-response", "*") -> formResponses(r, s[1])
            at("GET", "notification") -> {
                val u = auth(r)
                val list = notifications.filter { it.userId == u.id }.reversed().map { it.json() }
                200 to envelope(200, "notification", obj("result" to list))
            }
            at("POST", "feedback") -> entry(r, "feedback", feedbacks)
            at("POST", "support") -> entry(r, "support", supports)
            at("GET", "plans", "link") -> {
                auth(r)
                200 to envelope(200, "plans", obj("redirectLink" to "http://${r.host}/checkout/${newId()}"))
            }
            at("DELETE", "subscription", "*") -> unsubscribe(r, s[1])
            else -> throw ApiError(404, "Not found: $m /api/${s.joinToString("/")}")
        }
    }

    // ---- helpers ----

    private fun findByEmail(email: String) = users.find { it.email == email.trim().lowercase() }

    private fun findUser(id: String) = users.find { it.id == id } ?: throw ApiError(404, "User not found")

    private fun countResponses(formId: String) = responses.count { it.formId == formId }

    private fun ok(data: Any? = null, code: Int = 200, context: String = "auth") = code to envelope(code, context, data)

    /**
     * The user behind `authorization: Bearer <access token>`, or 401. A deactivated account keeps the session it has
     * (the app sends the deactivation's feedback and the deactivation together); it can no longer log in.
     */
    private fun auth(r: Req): UserRec {
        val token = r.authorization?.trim()?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        val session = sessions.find { it.access == token } ?: throw ApiError(401, "Please authenticate")
        return users.find { it.id == session.userId } ?: throw ApiError(401, "Please authenticate")
    }

    /** The caller, who may only act on their own account. */
    private fun self(r: Req, id: String): UserRec {
        val u = auth(r)
        if (u.id != id) throw ApiError(403, "Forbidden")
        return u
    }

    private fun newSession(u: UserRec) = Session(u.id, newToken(), newToken()).also { sessions += it }

    private fun mail(u: UserRec, reset: Boolean) {
        val code = newOtp()
        otps[u.id] = Otp(code, reset)
        mailed[u.email] = code
        println("[backend-stub] OTP for ${u.email}: $code")
    }

    private fun noGoogle(u: UserRec) {
        if (u.password == null) throw ApiError(400, "Google accounts Doesn't need a Password.")
    }

    // ---- auth ----

    private fun signup(r: Req): Pair<Int, JsonObject> {
        val email = r.required("email").trim().lowercase()
        val password = r.required("password")
        val name = r.param("name")?.trim().orEmpty()
        findByEmail(email)?.let {
            if (!it.verified) throw ApiError(500, "Verification for this email is incomplete")
            throw ApiError(400, "Email already taken")
        }
        val u = UserRec(newId(), name, email, password, verified = false)
        users += u
        mail(u, reset = false)
        return ok(obj("user" to u.json(), "tokens" to null, "message" to "Account created, an OTP was sent to $email"), 201)
    }

    private fun login(r: Req): Pair<Int, JsonObject> {
        val u = findByEmail(r.required("email"))
        val password = r.required("password")
        if (u == null || u.password != password) {
            if (u != null && u.password == null) throw ApiError(401, "This account uses Google sign-in")
            throw ApiError(401, "Incorrect email or password")
        }
        if (!u.active) throw ApiError(403, "Please Contact Administrator ")
        if (!u.verified) throw ApiError(403, "Please verify your email first")
        return ok(obj("user" to u.json(), "tokens" to newSession(u).json(), "message" to "Logged in successfully"))
    }

    private fun googleSignup(r: Req): Pair<Int, JsonObject> {
        val email = r.required("email").trim().lowercase()
        val googleId = r.required("googleId")
        val image = r.param("image")?.takeIf { it.isNotBlank() && it != "null" }
        val u = findByEmail(email) ?: UserRec(newId(), r.param("name")?.trim().orEmpty(), email, null, verified = true, image = image)
            .also { users += it }
        if (!u.active) throw ApiError(403, "Please Contact Administrator ")
        u.verified = true
        u.googleId = googleId
        if (u.image == null) u.image = image
        val user = u.json().also {
            it.remove("otp"); it.remove("role")
            it.addProperty("googleId", googleId)
            it.addProperty("image", u.image ?: "")
        }
        return ok(obj("tokens" to newSession(u).json(), "user" to user))
    }

    private fun verify(id: String, otp: String, reset: Boolean): Pair<Int, JsonObject> {
        val u = findUser(id)
        val pending = otps[id]
        if (pending == null || pending.reset != reset || pending.code != otp.trim()) throw ApiError(400, "Invalid OTP")
        otps.remove(id)
        if (reset) resetVerified += id else u.verified = true
        return ok()
    }

    private fun resend(id: String, reset: Boolean): Pair<Int, JsonObject> {
        val u = findUser(id)
        if (reset) {
            noGoogle(u)
            resetVerified -= id
        } else if (u.verified) throw ApiError(400, "Account is already verified")
        mail(u, reset)
        return ok()
    }

    private fun forgotPassword(r: Req): Pair<Int, JsonObject> {
        val u = findByEmail(r.required("email")) ?: throw ApiError(404, "No user found with this email")
        noGoogle(u)
        if (!u.active) throw ApiError(403, "Please Contact Administrator ")
        resetVerified -= u.id
        mail(u, reset = true)
        return ok(obj("id" to u.id, "email" to u.email, "name" to u.name, "active" to u.active, "isDeleted" to false,
            "isSubscribed" to u.isSubscribed, "isVerified" to u.verified, "plan" to "free", "otp" to null))
    }

    private fun resetPassword(id: String, r: Req): Pair<Int, JsonObject> {
        val u = findUser(id)
        if (id !in resetVerified) throw ApiError(403, "Verify the reset code first")
        u.password = r.required("password")
        resetVerified -= id
        return ok()
    }

    private fun checkPassword(r: Req): Pair<Int, JsonObject> {
        val u = findUser(r.required("userId"))
        noGoogle(u)
        // A wrong password is a 2xx with success:false: the app then says "Wrong current password".
        if (u.password != r.param("oldPassword")) return 200 to obj("success" to false, "code" to 400, "context" to "Wrong current password", "data" to null)
        return ok()
    }

    private fun changePassword(r: Req): Pair<Int, JsonObject> {
        val u = findUser(r.required("userId"))
        noGoogle(u)
        u.password = r.required("password")
        return ok()
    }

    private fun logout(r: Req): Pair<Int, JsonObject> {
        val token = r.param("refreshToken")
        sessions.removeAll { it.refresh == token }
        return ok()
    }

    // ---- user ----

    private fun editUser(r: Req): Pair<Int, JsonObject> {
        val u = self(r, r.segs[1])
        r.param("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { u.name = it }
        r.param("email")?.trim()?.lowercase()?.takeIf { it.isNotEmpty() && it != u.email }?.let {
            if (findByEmail(it) != null) throw ApiError(400, "Email already taken")
            u.email = it
        }
        r.files.find { it.name == "image" }?.let { p ->
            val safe = (p.filename ?: "image").substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_")
            val name = "${newId()}-$safe"
            files[name] = (p.contentType ?: "application/octet-stream") to p.data
            u.image = "http://${r.host}/files/$name"
        }
        return ok(obj("user" to u.json()), context = "user")
    }

    private fun deactivate(r: Req): Pair<Int, JsonObject> {
        val u = self(r, r.segs[1])
        u.active = false
        return 200 to obj("success" to true, "code" to 200, "user" to u.json(), "message" to "Account deactivated", "tokens" to null)
    }

    // ---- forms ----

    private fun ownForm(r: Req, id: String): FormRec {
        val u = auth(r)
        return forms.find { it.id == id && it.userId == u.id && !it.isDeleted } ?: throw ApiError(404, "Form not found")
    }

    private fun formRows(u: UserRec) =
        forms.filter { it.userId == u.id && !it.isDeleted }

    private fun row(f: FormRec) = obj("id" to f.id, "docName" to f.docName, "responses" to countResponses(f.id))

    private fun listForms(r: Req): Pair<Int, JsonObject> =
        200 to envelope(200, "form", obj("response" to obj("result" to formRows(auth(r)).map { row(it) })))

    private fun sortForms(r: Req, by: String): Pair<Int, JsonObject> {
        val list = formRows(auth(r))
        val sorted = when (by) {
            "docName" -> list.sortedBy { it.docName.lowercase() }
            "updatedAt" -> list.sortedByDescending { it.updatedAt }
            "createdAt" -> list.sortedBy { it.createdAt }
            else -> throw ApiError(400, "Cannot sort by \"$by\"")
        }
        // The app parses this reply as a bare array; handle() sends only the array.
        return 200 to obj(BARE to sorted.map { row(it) })
    }

    private fun saved(f: FormRec, code: Int, message: String) = code to obj(
        "success" to true, "code" to code, "context" to "form", "message" to message,
        "data" to obj("form" to f.json(countResponses(f.id))),
    )

    private fun createForm(r: Req): Pair<Int, JsonObject> {
        val u = auth(r)
        val body = r.json ?: throw ApiError(400, "A JSON body is required")
        if (body.str("name").isNullOrBlank()) throw ApiError(400, "\"name\" is required")
        val f = FormRec(newId(), u.id, ++clock)
        f.merge(body)
        forms += f
        return saved(f, 201, "Form created successfully")
    }

    private fun editForm(r: Req, id: String): Pair<Int, JsonObject> {
        val f = ownForm(r, id)
        val body = r.json ?: throw ApiError(400, "A JSON body is required")
        if (body.str("name")?.isBlank() == true) throw ApiError(400, "\"name\" must not be empty")
        f.merge(body)
        f.updatedAt = ++clock
        return saved(f, 200, "Form updated successfully")
    }

    private fun deleteForm(r: Req, id: String): Pair<Int, JsonObject> {
        ownForm(r, id).isDeleted = true
        return ok(context = "form")
    }

    private fun formLink(r: Req, id: String): Pair<Int, JsonObject> {
        forms.find { it.id == id && !it.isDeleted } ?: throw ApiError(404, "Form not found")
        return 200 to obj("success" to true, "code" to 200, "redirectLink" to "http://${r.host}/f/$id")
    }

    private fun formResponses(r: Req, id: String): Pair<Int, JsonObject> {
        val f = ownForm(r, id)
        return ok(obj("result" to responses.filter { it.formId == f.id }.map { it.json() }), context = "form-response")
    }

    // ---- feedback, support, billing ----

    private fun entry(r: Req, key: String, into: MutableList<Entry>): Pair<Int, JsonObject> {
        val u = auth(r)
        val e = Entry(newId(), u.id, r.required(key))
        into += e
        return ok(obj(key to obj("id" to e.id, "userId" to u.id, key to e.text, "active" to true, "isDeleted" to false)), 201, key)
    }

    private fun unsubscribe(r: Req, id: String): Pair<Int, JsonObject> {
        val u = auth(r)
        if (u.subscriptionId == null || u.subscriptionId != id) throw ApiError(404, "Subscription not found")
        u.isSubscribed = false
        u.subscriptionId = null
        return ok(context = "subscription")
    }

    companion object {
        /** Marks a reply whose body is the bare JSON array stored under this key. */
        const val BARE = "__bare__"
    }
}
