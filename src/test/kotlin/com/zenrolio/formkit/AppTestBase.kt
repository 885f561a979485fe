/*
 * Sets up each test with a fresh backend on a local port, whose address becomes
 * Constants.BASE_URL, and with the network shown as online. An empty Compose rule attaches to
 * whatever activity launch() starts. Helpers seed state directly over HTTP and into
 * PreferencesManager, toggle connectivity through Robolectric shadows, and wait on or print the
 * Compose tree. The After hook closes the last launched activity and then stops the backend.
 */
package com.zenrolio.formkit

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.zenrolio.formkit.backendstub.BackendStub
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.utils.Constants
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Runs the app as a phone would, from MainActivity, against the backend stand-in started on a free
 * local port. Tests seed the preferences, launch, then type, click and read the screen.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTestBase {
    /**
     * createEmptyComposeRule sets no content itself; it finds the activity started by
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    lateinit var backend: BackendStub
    val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Each access builds a new PreferencesManager on the application context.
     */
    val prefs: PreferencesManager get() = PreferencesManager(context)
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun startBackend() {
        backend = BackendStub().start()
        // Set before any test calls launch(), pointing requests at this test's backend.
        Constants.BASE_URL = backend.baseUrl
        setOnline(true)
    }

    @After
    fun stopBackend() {
        scenario?.close()
        backend.stop()
    }

    /**
     * Keeps only the latest scenario, which stopBackend closes.
     */
    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    /** Past the onboarding, as after a first start. */
    fun onboarded() = prefs.saveData("isLaunched", "completed")

    /** Logs in over HTTP and saves the session the way the login screen does; returns the user id. */
    fun loggedIn(email: String, password: String): String {
        onboarded()
        // Sends an empty fcmToken; the reply's data object carries the user as well as the access
        // and refresh tokens.
        val reply = post("auth/login", """{"email":"$email","password":"$password","fcmToken":""}""")
        val data = JsonParser.parseString(reply).asJsonObject.getAsJsonObject("data")
        val user = data.getAsJsonObject("user")
        val tokens = data.getAsJsonObject("tokens")
        val p = prefs
        p.saveData("userName", user.get("name").asString)
        p.saveData("userId", user.get("id").asString)
        p.saveData("email", user.get("email").asString)
        p.saveData("token", tokens.getAsJsonObject("access").get("token").asString)
        p.saveData("refreshToken", tokens.getAsJsonObject("refresh").get("token").asString)
        p.saveData("isSubscribed", user.get("isSubscribed").asBoolean.toString())
        // subscriptionId is saved only when the reply has it and it is not JSON null; otherwise
        // any earlier value stays.
        user.get("subscriptionId")?.takeIf { !it.isJsonNull }?.let { p.saveData("subscriptionId", it.asString) }
        // isLoggedIn is written last, after every other session field.
        p.saveData("isLoggedIn", "true")
        return user.get("id").asString
    }

    fun post(path: String, json: String, token: String? = null): String {
        val connection = URL(backend.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("authorization", "Bearer $it") }
        connection.outputStream.use { it.write(json.toByteArray()) }
        // Responses with status 400 and above are read from errorStream, so error bodies come back
        // as text instead of throwing.
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
    }

    fun setOnline(online: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        // An empty capability set reads as offline; adding NET_CAPABILITY_INTERNET makes the
        // active network report internet access.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** Waits (the main looper running) until a node with this text shows. */
    fun SemanticsNodeInteractionsProvider.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
        // Polls with the given timeout, 10 seconds by default, and throws if the text never
        // appears; it always queries the rule, whatever the receiver is.
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * Prints the whole unmerged tree, with no depth limit, as one string.
     */
    fun screen(): String = compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE)
}
