/*
 * Exercises the app's sign-in flows end to end under Robolectric: first launch, log in, Google
 * sign-in, sign-up with OTP, forgot and change password. It also calls the sign-in view model and
 * the sign-up validator directly. Each test seeds the fake backend and stored prefs through the
 * base class, launches the activity, and finds Compose nodes by their visible text through the
 * small helpers at the top. It then checks the screens shown, the toasts, the saved prefs and the
 * backend's records. Waiting is done by polling, and a test that goes offline with
 * setOnline(false) switches back before any step that needs the network.
 */
package com.zenrolio.formkit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.zenrolio.formkit.feature.auth.signIn.presentation.SignInViewModel
import com.zenrolio.formkit.model.NewUser
import com.zenrolio.formkit.utils.Constants
import com.zenrolio.formkit.utils.SignUpValidator
import com.zenrolio.formkit.utils.isEmailValid
import com.zenrolio.formkit.utils.isPasswordValid
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AuthTest : AppTestBase() {

    /**
     * Matches the editable node whose current text equals the label, so it only works while the
     * field still shows its label; once a field holds typed text, later edits reach it through
     * field(index) or by matching the typed value.
     */
    private fun type(field: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(field)).performTextInput(text)

    private fun click(text: String) {
        val node = compose.onNode(hasText(text) and hasClickAction())
        // Scrolling fails when the node has no scrollable parent, and runCatching swallows that,
        // so the same helper serves both fixed and scrolled buttons.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    // The Account tab's last entries scroll to just under the bottom bar, so they are clicked through their action.
    private fun menu(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo()
        .performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Polls for up to 10 seconds, and each poll drains the Robolectric main looper first, because
     * toasts and posted callbacks only run when that looper is idled; without it the condition
     * could never turn true.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Searches the unmerged tree so that text nested inside merged rows or buttons is found too;
     * it returns false instead of throwing when nothing matches, which the assertFalse checks rely
     * on.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Picks the editable field by its position in tree order; on the log-in screen, for example,
     * index 1 is the password box.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /**
     * Only the latest toast is compared, so a repeated message cannot be told apart from an
     * earlier identical one unless toasts are counted or reset.
     */
    private fun waitForToast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    private fun logIn(email: String, password: String) {
        compose.waitForText("Log In")
        type("Email", email)
        type("Password", password)
        click("Log In")
    }

    /**
     * Treats the first editable nodes on screen as the OTP boxes, and box i gets code[i];
     * replacement rather than input overwrites a digit left in a box by an earlier attempt.
     */
    private fun otp(code: String) {
        val boxes = compose.onAllNodes(hasSetTextAction())
        code.forEachIndexed { i, c -> boxes[i].performTextReplacement(c.toString()) }
        click("Verify")
    }

    @Test
    fun firstStartShowsLaunchThenLogin() {
        launch()
        compose.waitForText("Get Started")
        click("Get Started")
        compose.waitForText("Log In")
        // Passing the launch screen stores this marker, which onboarded() presumably sets ahead of
        // time for the other tests.
        assertEquals("completed", prefs.getData("isLaunched", ""))
    }

    @Test
    fun onboardedStartGoesStraightToLogin() {
        onboarded()
        launch()
        compose.waitForText("Log In")
        assertFalse(shown("Get Started"))
    }

    @Test
    fun logInSavesTheSessionAndLandsOnHome() {
        val id = backend.addUser("Ann Lee", "ann@example.com", "secret123")
        onboarded()
        launch()
        logIn("ann@example.com", "secret123")
        compose.waitForText("Hi, Ann Lee")
        val p = prefs
        assertEquals("true", p.getData("isLoggedIn", ""))
        assertEquals(id, p.getData("userId", ""))
        assertEquals("Ann Lee", p.getData("userName", ""))
        assertEquals("ann@example.com", p.getData("email", ""))
        assertEquals("false", p.getData("isSubscribed", ""))
        // The new user has no forms, so the flag is stored as true.
        assertEquals("true", p.getData("isFormsEmpty", ""))
        assertTrue(p.getData("token", "").isNotEmpty() && p.getData("refreshToken", "").isNotEmpty())
    }

    @Test
    fun aUserWithAFormLandsOnWorkspaceAfterLoginAndAtTheNextStart() {
        backend.addUser("Ann Lee", "ann@example.com", "secret123")
        // Logs in against the backend directly and reads the access token from
        // data.tokens.access.token in the JSON reply. That token creates a form before the app
        // starts, so the app's first fetch already finds one.
        val token = com.google.gson.JsonParser.parseString(post("auth/login", """{"email":"ann@example.com","password":"secret123"}"""))
            .asJsonObject.getAsJsonObject("data").getAsJsonObject("tokens").getAsJsonObject("access").get("token").asString
        post("form", """{"name":"Trip survey","description":"Where to","questions":[]}""", token)
        onboarded()
        launch().also { logIn("ann@example.com", "secret123") }
        compose.waitForText("Trip survey")
        assertEquals("false", prefs.getData("isFormsEmpty", ""))
        prefs.saveData("isFormsEmpty", "true") // the splash routes on the forms it fetches, not on this
        // A second launch with the saved session checks that the start-up routing also opens the
        // workspace.
        launch()
        compose.waitForText("Trip survey")
        assertFalse(shown("Log In"))
    }

    @Test
    fun loggedInStartGoesPastLogin() {
        backend.addUser("Ann Lee", "ann@example.com", "secret123")
        loggedIn("ann@example.com", "secret123")
        launch()
        compose.waitForText("Hi, Ann Lee")
        assertFalse(shown("Log In"))
    }

    @Test
    fun logInChecksAndErrors() {
        val id = backend.addUser("Ann Lee", "ann@example.com", "secret123")
        onboarded()
        launch()
        compose.waitForText("Log In")
        // A tap with both fields empty shows the email and password messages together.
        click("Log In")
        compose.waitForText("Please enter your email address.")
        assertTrue(shown("Please enter your password."))
        type("Email", "ann@")
        type("Password", "wrong-one")
        click("Log In")
        compose.waitForText("Please enter a valid email.")
        compose.onNode(hasSetTextAction() and hasText("ann@")).performTextReplacement("ann@example.com")
        click("Log In")
        compose.waitForText("Incorrect email or password")
        click("OK")
        // Going offline makes the same tap end in the network dialog instead of a server call.
        setOnline(false)
        click("Log In")
        compose.waitForText("Network unavailable.")
        click("OK")
        setOnline(true)
        // a deactivated account gets the app's own text
        val token = loggedIn("ann@example.com", "secret123").let { prefs.getData("token", "") }
        prefs.saveData("isLoggedIn", "")
        // Deletes the account through the API with that bearer token; the status code is returned
        // but not checked.
        request("DELETE", "user/$id", token)
        field(1).performTextReplacement("secret123")
        click("Log In")
        // The expected text has no space after the full stop because it must match the app's
        // string exactly.
        compose.waitForText("Your account has been deactivated.Please contact administrator.")
        assertEquals("", prefs.getData("isLoggedIn", ""))
    }

    @Test
    fun googleSignInLandsOnHomeAndCancelSavesNothing() {
        onboarded()
        val scenario = launch()
        compose.waitForText("Log In")
        click("Sign in with Google")
        // Robolectric does not run the sign-in activity, so the started intent is captured and its
        // result is delivered by hand, the first time as cancelled.
        compose.waitForIdle()
        lateinit var activity: Activity
        scenario.onActivity { activity = it }
        val cancelled = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        compose.waitForIdle()
        assertTrue(shown("Log In"))
        // Concatenating the two values is empty only when both are empty.
        assertEquals("", prefs.getData("isLoggedIn", "") + prefs.getData("email", ""))

        click("Sign in with Google")
        compose.waitForIdle()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // These extras stand in for the account data the sign-in result carries; the later
        // assertions show which of them end up in prefs.
        val account = Intent().putExtra("email", "gina@example.com").putExtra("displayName", "Gina")
            .putExtra("idToken", "google-id-token").putExtra("photoUrl", "https://img.example/g.png")
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, account)
        compose.waitForText("Hi, Gina")
        val p = prefs
        assertEquals("true", p.getData("isLoggedIn", ""))
        assertEquals("gina@example.com", p.getData("email", ""))
        assertEquals("google-id-token", p.getData("idToken", ""))
        // The backend holds a user record for the Google email after sign-in, and its id becomes
        // the stored userId.
        assertEquals(backend.user("gina@example.com")!!.get("id").asString, p.getData("userId", ""))
        assertEquals("https://img.example/g.png", p.getData("imageUrl", ""))
        assertTrue(p.getData("token", "").isNotEmpty())
    }

    @Test
    fun signUpVerifiesByOtpWithResendThenLogsIn() {
        onboarded()
        launch()
        compose.waitForText("Log In")
        click("Register")
        compose.waitForText("Sign Up")
        type("Name", "Bo Chen")
        type("Email", "bo@example.com")
        type("Password", "abcd1234")
        type("Confirm Password", "abcd1234")
        // The terms checkbox is the only toggleable node on the sign-up screen.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        click("Sign Up")
        compose.waitForText("Verify")
        // Tapping Verify with no code entered gives the "Enter OTP" toast.
        click("Verify")
        waitForToast("Enter OTP")
        val first = backend.otp("bo@example.com")!!
        // Chooses a code that is certain to be wrong: if the real code is "4821", "0000" is
        // entered, and only a real code of "0000" switches the guess to "1111".
        otp(if (first == "0000") "1111" else "0000")
        waitForToast("Invalid OTP.")
        click("Resend")
        // Waits until the backend has issued a fresh code, so the old one can be shown to be
        // rejected.
        until { backend.otp("bo@example.com") != first }
        otp(first)
        // Counting toasts is needed here because the latest text alone would already match the
        // earlier "Invalid OTP." before the stale code is refused.
        until { ShadowToast.shownToastCount() == 3 }
        assertEquals("Invalid OTP.", ShadowToast.getTextOfLatestToast())
        // The current code finishes sign-up and returns to log in, and the backend marks the
        // account as verified.
        otp(backend.otp("bo@example.com")!!)
        compose.waitForText("Log In")
        assertTrue(backend.user("bo@example.com")!!.get("isVerified").asBoolean)
        logIn("bo@example.com", "abcd1234")
        compose.waitForText("Hi, Bo Chen")
    }

    @Test
    fun signUpShowsTheRulesAndServerErrors() {
        backend.addUser("Ann Lee", "ann@example.com", "secret123")
        // Signs up through the API without verifying, so this email is taken but still unverified.
        post("auth/signup", """{"name":"Un Verified","email":"un@example.com","password":"abcd1234"}""")
        onboarded()
        launch()
        compose.waitForText("Log In")
        click("Register")
        compose.waitForText("Sign Up")
        click("Sign Up")
        compose.waitForText(Constants.ERROR_FULL_NAME)
        // All four empty-field messages appear together after a single tap on Sign Up.
        listOf(Constants.ERROR_EMAIL_EMPTY, Constants.ERROR_PASSWORD_EMPTY, Constants.ERROR_CONFIRM_PASSWORD).forEach { assertTrue(it, shown(it)) }
        type("Name", "Ann Lee")
        type("Email", "ann@example.com")
        type("Password", "abcd1234")
        // The confirmation differs from the password by one trailing character.
        type("Confirm Password", "abcd12345")
        click("Sign Up")
        compose.waitForText(Constants.ERROR_PASSWORD_MISMATCH)
        // Index 3 is the confirm-password box, following name, email and password.
        field(3).performTextReplacement("abcd1234")
        click("Sign Up")
        compose.waitForText("Please Agree to our Terms and Conditions.")
        compose.onNode(isToggleable()).performScrollTo().performClick()
        click("Sign Up")
        // A verified account already holds this email.
        compose.waitForText("Email already taken")
        click("OK")
        compose.onNode(hasSetTextAction() and hasText("ann@example.com", substring = true)).performTextReplacement("un@example.com")
        click("Sign Up")
        // The unverified email gets its own message, distinct from "Email already taken".
        compose.waitForText("Verification for this email was incomplete.Please try signing in with another account")
        click("OK")
        // the terms open in a sheet
        click("I agree to the Terms and Conditions")
        compose.waitForText("By creating an account", substring = true)
    }

    @Test
    fun forgotPasswordResetsItThroughOtp() {
        backend.addUser("Ann Lee", "ann@example.com", "secret123")
        onboarded()
        launch()
        compose.waitForText("Log In")
        click("Forgot password?")
        compose.waitForText("Send OTP")
        type("Email", "ann@example.com")
        click("Send OTP")
        compose.waitForText("Verify")
        // Uses the code the backend actually issued, so the flow reaches the new-password step.
        otp(backend.otp("ann@example.com")!!)
        compose.waitForText("Save")
        type("New Password", "Newpass1!")
        type("Confirm New Password", "Newpass2!")
        click("Save")
        compose.waitForText("Passwords do not match")
        // The mismatched confirmation leaves the backend's stored password unchanged.
        assertEquals("secret123", backend.user("ann@example.com")!!.get("password").asString)
        field(1).performTextReplacement("Newpass1!")
        click("Save")
        waitForToast("Password updated successfully")
        // After the reset, the old password is refused and only the new one logs in.
        logIn("ann@example.com", "secret123")
        compose.waitForText("Incorrect email or password")
        click("OK")
        field(1).performTextReplacement("Newpass1!")
        click("Log In")
        compose.waitForText("Hi, Ann Lee")
    }

    @Test
    fun forgotPasswordChecksAndUnknownEmail() {
        onboarded()
        launch()
        compose.waitForText("Log In")
        click("Forgot password?")
        compose.waitForText("Send OTP")
        click("Send OTP")
        compose.waitForText("Please enter your Email address.")
        type("Email", "nobody@")
        // The invalid-email message appears while typing, with no tap on Send OTP.
        compose.waitForText("Please enter a valid email.")
        compose.onNode(hasSetTextAction() and hasText("nobody@", substring = true)).performTextReplacement("nobody@example.com")
        click("Send OTP")
        compose.waitForText("No user found with this email")
        click("OK")
        // A second tap sends the request again and gets the same reply.
        click("Send OTP")
        compose.waitForText("No user found with this email")
        click("OK")
        setOnline(false)
        click("Send OTP")
        compose.waitForText("Network unavailable.")
    }

    @Test
    fun changePasswordFromTheAccountTabAndItsTermsAndPrivacyPages() {
        backend.addUser("Ann Lee", "ann@example.com", "secret123")
        loggedIn("ann@example.com", "secret123")
        launch()
        compose.waitForText("Hi, Ann Lee")
        click("Account")
        // Each page is opened and left with Back; seeing Change Password again shows that Back
        // returned to the Account tab.
        for ((entry, text) in listOf("Terms and Conditions" to "By creating an account", "Privacy Policy" to "Formkit keeps your name")) {
            menu(entry)
            compose.waitForText(text, substring = true)
            compose.onNode(hasContentDescription("Back") and hasClickAction()).performClick()
            compose.waitForText("Change Password")
        }
        menu("Change Password")
        compose.waitForText("Update")
        click("Update")
        compose.waitForText("Please Enter your Current Password")
        // In order, the three fields are the current, new and confirm passwords.
        field(0).performTextInput("wrongpass1")
        field(1).performTextInput("Newpass1!")
        field(2).performTextInput("Newpass1!")
        click("Update")
        waitForToast("Wrong current password")
        field(0).performTextReplacement("secret123")
        click("Update")
        waitForToast("Password changed successfully")
        compose.waitForText("Logout")
        // The backend now holds the new password.
        assertEquals("Newpass1!", backend.user("ann@example.com")!!.get("password").asString)
    }

    @Test
    fun hiltSignInViewModelSignsInAndReportsErrors() {
        backend.addUser("Ann Lee", "ann@example.com", "secret123")
        onboarded()
        val scenario = launch()
        compose.waitForText("Log In")
        lateinit var vm: SignInViewModel
        // Takes the activity-scoped SignInViewModel from the launched activity.
        scenario.onActivity { vm = ViewModelProvider(it)[SignInViewModel::class.java] }
        // Each call runs on the activity's thread and builds the request body with an empty
        // fcmToken.
        fun signIn(password: String) = scenario.onActivity {
            vm.signIn(JsonObject().apply {
                addProperty("email", "ann@example.com"); addProperty("password", password); addProperty("fcmToken", "")
            })
        }
        signIn("secret123")
        until { vm.signInResponse.value != null }
        assertEquals("ann@example.com", vm.signInResponse.value!!.user.email)
        signIn("wrong-one")
        // A wrong password leaves signInResponse alone and reports the server's message through
        // _toastMsg.
        until { vm._toastMsg.value != null }
        assertEquals("Incorrect email or password", vm._toastMsg.value)
        backend.stop()
        signIn("secret123")
        // Waits for this exact value because _toastMsg still holds the earlier error; once the
        // backend stops, the call fails and the loading flag is set back to false.
        until { vm._toastMsg.value == Constants.ERROR_API_REACH_SERVER }
        assertEquals(false, vm.signInResponseLoading.value)
    }

    @Test
    fun signUpValidatorRules() {
        // Returns the validator's error map, keyed by field name, for a NewUser built from the
        // four inputs.
        fun errors(name: String?, email: String?, password: String?, confirm: String?) =
            SignUpValidator().validate(NewUser(name, email, password, confirm)).errors
        assertEquals(emptyMap<String, String>(), errors("Ann", "ann@example.com", "abcd1234", "abcd1234"))
        // Null and empty inputs both count as missing, and all four errors are reported in one
        // pass.
        assertEquals(
            mapOf("userName" to Constants.ERROR_FULL_NAME, "email" to Constants.ERROR_EMAIL_EMPTY,
                "password" to Constants.ERROR_PASSWORD_EMPTY, "confirmPassword" to Constants.ERROR_CONFIRM_PASSWORD),
            errors(null, "", null, "")
        )
        // A two-letter name, an address with no domain, a four-character password and a differing
        // confirmation each give their own error.
        assertEquals(
            mapOf("userName" to Constants.ERROR_FULL_NAME_LENGTH, "email" to Constants.ERROR_EMAIL_INVALID,
                "password" to Constants.ERROR_PASSWORD_MIN_LENGTH, "confirmPassword" to Constants.ERROR_PASSWORD_MISMATCH),
            errors("An", "ann@", "abc1", "abc2")
        )
        // A password of letters only, or of digits only, passes the length check but fails the
        // format rule.
        assertEquals(mapOf("password" to Constants.ERROR_PASSWORD_FORMAT), errors("Ann", "a@b.co", "abcdefgh", "abcdefgh"))
        assertEquals(mapOf("password" to Constants.ERROR_PASSWORD_FORMAT), errors("Ann", "a@b.co", "12345678", "12345678"))
        // Eight characters mixing letters and a digit pass; seven characters fail, and so do eight
        // letters with no digit.
        assertTrue(isPasswordValid("abcdefg1") && !isPasswordValid("abcdef1") && !isPasswordValid("abcdefgh"))
        assertTrue(isEmailValid("a.b@c.example") && !isEmailValid("a b@c.io") && !isEmailValid("abc"))
    }

    /**
     * Opens a plain connection with a bearer token; reading responseCode sends the request and
     * yields the HTTP status, and the body is never read.
     */
    private fun request(method: String, path: String, token: String): Int {
        val connection = URL(backend.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("authorization", "Bearer $token")
        return connection.responseCode
    }
}
