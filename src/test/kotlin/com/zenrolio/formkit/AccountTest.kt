/*
 * Drives the account and publishing flows end to end on a fixed phone-sized screen. Each test
 * seeds a user and forms over HTTP before launching MainActivity. Small private helpers wrap the
 * Compose test rule: text lookups on the unmerged tree, clicks that scroll first, waits that idle
 * the paused main looper, and checks on toasts and started intents. offlinePop expects its action
 * to raise the network dialog, dismisses it and goes back online, so later steps of the same test
 * run connected. Assertions read the screen, the backend's stored records and the saved
 * preferences.
 */
package com.zenrolio.formkit

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import java.util.TimeZone
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Publishing and responses, the Account tab and its menu (profile, plan, password, deactivate, logout, help, FAQ). */
@Config(qualifiers = "w411dp-h891dp")
class AccountTest : AppTestBase() {
    private val email = "ann@example.com"

    /**
     * Searches the unmerged tree so that text inside buttons and merged rows still counts;
     * substring is passed through to hasText.
     */
    private fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun count(text: String) = compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size

    /**
     * onNode fails unless exactly one node has both this text and a click action, so duplicate
     * labels have to be picked by index instead.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).run {
        // Scrolling throws for nodes outside a scrollable container; runCatching drops that error
        // so the click still happens.
        runCatching { performScrollTo() }
        performClick()
    }

    private fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** The next activity started with ACTION_VIEW (a notification permission request may come first). */
    private fun ActivityScenario<MainActivity>.viewed(): Intent {
        // Started activities are drained in order and non-view ones are discarded. waitUntil
        // throws on timeout, so the non-null assertion below is reached only after a view intent
        // has been found.
        var started: Intent? = null
        until {
            onActivity { a ->
                generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
                    ?.let { started = it }
            }
            started?.action == Intent.ACTION_VIEW
        }
        return started!!
    }

    private fun field(index: Int = 0) = compose.onAllNodes(hasSetTextAction(), useUnmergedTree = true)[index]

    /**
     * Under the paused looper mode the main looper runs only when idled, so each poll idles it
     * before testing the condition; without that step, posted toasts and dialogs would never
     * appear.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * Only the latest toast is compared, and exactly, so an earlier toast with other text does not
     * satisfy the wait.
     */
    private fun toast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    /**
     * The action must make the app show the network dialog, otherwise waitForText times out; going
     * back online last leaves the test connected for its next step.
     */
    private fun offlinePop(action: () -> Unit) {
        setOnline(false)
        action()
        compose.waitForText("Network unavailable.")
        click("OK")
        setOnline(true)
    }

    /**
     * Logs in over HTTP rather than through the login screen, and returns the saved access token
     * for API calls.
     */
    private fun user(paid: Boolean = false): String {
        backend.addUser("Ann Lee", email, "secret123")
        if (paid) backend.markPaid(email)
        loggedIn(email, "secret123")
        return prefs.getData("token", "")
    }

    /** A form of a text, a choice and a file question, made over HTTP; returns its id. */
    private fun form(token: String, name: String): String {
        val reply = post("form", """{"name":"$name","description":"d","headerColor":"","questions":[
            {"text":"Name","type":"short","options":[],"required":true},
            {"text":"Colour","type":"radio","options":["Red","Blue"],"required":false},
            {"text":"CV","type":"file","options":[],"required":false}]}""", token)
        // Written alongside the HTTP create, which by itself does not touch the app's preferences.
        prefs.saveData("isFormsEmpty", "false")
        return JsonParser.parseString(reply).asJsonObject.getAsJsonObject("data").getAsJsonObject("form").get("id").asString
    }

    /** Logged in with no forms: Splash → Home, then the bottom bar's Account tab. */
    private fun onAccount(paid: Boolean = false): ActivityScenario<MainActivity> {
        user(paid)
        val scenario = launch()
        compose.waitForText("Account")
        click("Account")
        compose.waitForText("Logout")
        return scenario
    }

    /**
     * Passing null makes TimeZone fall back to the system zone, undoing the zone set by the
     * publishing test.
     */
    @After
    fun systemZone() = TimeZone.setDefault(null)

    @Test
    fun publishingSetsExpiryAndLimitThenCopiesAndSharesTheLink() {
        // Fixing the zone at UTC+5:30 makes the stored expiry predictable: 14:30 picked locally
        // becomes 09:00 UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        val id = form(user(), "Survey")
        launch()
        compose.waitForText("Survey")
        compose.onNodeWithContentDescription("Live").performClick()
        compose.waitForText("Publish Form")
        offlinePop { click("Publish") }

        // Publish reports each missing input in turn: the date first, then the time, then the
        // response limit.
        click("Publish")
        compose.waitForText("Please select a date")
        click("DD/MM/YYYY")
        compose.runOnIdle {
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                // DatePicker months are zero-based, so 2 selects the third month; clicking the
                // positive button commits the choice as a user tap would.
                updateDate(2031, 2, 15)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
        click("Publish")
        compose.waitForText("Please select a time")
        click("00:00 AM")
        compose.runOnIdle {
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
                updateTime(14, 30)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
        }
        click("Publish")
        compose.waitForText("Please enter a response limit")
        field().performTextReplacement("25")
        click("Publish")
        // 25 is over the limit of 20, and the rejection leaves responseLimit null on the server,
        // which proves nothing was saved.
        compose.waitForText("Response limit cannot exceed 20")
        assertTrue(backend.forms(email).single().get("responseLimit").isJsonNull)

        field().performTextReplacement("10")
        click("Publish")
        // The public link is the backend address plus /f/ and the form id, so its appearance means
        // publishing succeeded.
        val link = "http://127.0.0.1:${backend.port}/f/$id"
        compose.waitForText(link)
        val saved = backend.forms(email).single()
        // 09:00 UTC is the 14:30 chosen above in the fixed zone, and 10 is the limit that passed
        // validation.
        assertEquals("2031-03-15T09:00:00.000Z", saved.get("expiry").asString)
        assertEquals(10, saved.get("responseLimit").asInt)

        click("Copy")
        compose.waitForText("Link copied")
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        assertEquals(link, clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        click("Share")
        // No activity handles the share intent under Robolectric, so the app's fallback toast is
        // the result the test can observe.
        toast("No app found to handle the share action")
    }

    @Test
    fun responsesShowTheTextAnswersAndTheChoiceSharesAndAnEmptyForm() {
        val token = user()
        form(token, "Empty poll")
        val id = form(token, "Survey")
        // The file answer is stored as a JSON array of addresses; the second response leaves it
        // out and also answers Red.
        val cv = "https://files.example.com/up/1a2b-cv.pdf"
        backend.answer(id, mapOf("Name" to "Bob", "Colour" to "Red", "CV" to "[\"$cv\"]"))
        backend.answer(id, mapOf("Name" to "Cy", "Colour" to "Red"))
        val scenario = launch()
        compose.waitForText("2 Responses")
        // Index 0 opens Empty poll and index 1 opens Survey, which the checks below rely on.
        val reports = compose.onAllNodes(hasContentDescription("Report"))
        offlinePop { reports[1].performClick() }
        scenario.back()
        compose.waitForText("Survey")

        reports[0].performClick()
        compose.waitForText("0 Responses")
        assertFalse(shows("Question Response"))
        scenario.back()
        compose.waitForText("Survey")

        reports[1].performClick()
        compose.waitForText("Question Response")
        assertTrue(shows("Bob") && shows("Cy"))
        // Both responses chose Red out of Red and Blue, so the shares are 2 of 2 = 100 % and 0 of
        // 2 = 0 %.
        assertTrue(shows(" - 100 %") && shows(" - 0 %"))
        // The file answer is clicked by its shown name; the resulting view intent must carry the
        // full stored address.
        click("cv.pdf")
        assertEquals(cv, scenario.viewed().dataString)
        click("Individual responses")
        compose.waitForText("Colour")
        assertEquals(2, count("Red"))
    }

    @Test
    fun accountTabShowsTheUserAndEachEntryOnce() {
        onAccount()
        assertTrue(shows("Ann Lee") && shows(email) && shows("Version 1.0"))
        // Each label is passed as the assertion message, so a failure names the entry that was
        // missing or doubled.
        listOf("Change Password", "Upgrade to Premium", "Terms and Conditions", "Privacy Policy",
            "Help and Support", "FAQ", "Deactivate Account", "Logout").forEach { assertEquals(it, 1, count(it)) }
    }

    @Test
    fun editingTheNameAndPhotoSavesThemOnTheServer() {
        val scenario = onAccount()
        compose.onNodeWithContentDescription("Edit").performClick()
        compose.waitForText("Edit Profile")
        field().performTextReplacement("Annabel Lee")
        click("Update")
        compose.waitForText("Annabel Lee")
        toast("Profile Updated Successfully")
        assertEquals("Annabel Lee", backend.user(email)!!.get("name").asString)
        assertEquals("Annabel Lee", prefs.getData("userName", ""))
        assertFalse(shows("Edit Profile"))

        // A photo from the gallery is uploaded with the name and its address saved.
        val png = java.io.File(context.cacheDir, "pick.png")
        // A real 40 by 40 PNG is written to the cache, so the app has a readable file behind the
        // picked URI.
        png.outputStream().use {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        compose.onNodeWithContentDescription("Edit").performClick()
        click("Gallery")
        // The gallery pick is answered by hand: the GET_CONTENT intent the app started receives a
        // RESULT_OK reply carrying the file URI.
        scenario.onActivity { a ->
            val pick = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_GET_CONTENT }
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        }
        compose.waitForText("Photo selected")
        click("Update")
        // The upload finishes asynchronously, so the test waits for imageUrl to be filled before
        // comparing it with the server's image field.
        until { prefs.getData("imageUrl", "").isNotEmpty() }
        assertEquals(prefs.getData("imageUrl", ""), backend.user(email)!!.get("image").asString)

        offlinePop {
            compose.onNodeWithContentDescription("Edit").performClick()
            click("Update")
        }
    }

    @Test
    fun upgradeOpensTheCheckoutAndLeavesTheUserUnpaid() {
        val scenario = onAccount()
        click("Upgrade to Premium")
        // Upgrading only opens a checkout address in a view intent; the server still reports the
        // user as unsubscribed, and the menu entry stays.
        assertTrue(scenario.viewed().dataString!!.contains("/checkout/"))
        assertFalse(backend.user(email)!!.get("isSubscribed").asBoolean)
        assertTrue(shows("Upgrade to Premium"))
    }

    @Test
    fun aPaidUserCancelsTheSubscription() {
        onAccount(paid = true)
        click("Cancel Subscription")
        compose.waitForText("Are you sure to unsubscribe?")
        click("Unsubscribe")
        compose.waitForText("Upgrade to Premium")
        toast("Account has been unsubscribed successfully")
        assertFalse(backend.user(email)!!.get("isSubscribed").asBoolean)
        assertEquals("false", prefs.getData("isSubscribed", ""))
    }

    @Test
    fun deactivatingNeedsAReasonThenEndsTheAccount() {
        onAccount()
        offlinePop { click("Deactivate Account") }
        click("Deactivate Account")
        compose.waitForText("Deactivate")
        click("Deactivate")
        toast("Reason is missing")
        field().performTextInput("Too busy")
        click("Deactivate")
        compose.waitForText("Log In")
        // The backend stores the deactivation reason as feedback, with a fixed prefix joined by a
        // hyphen.
        assertEquals(listOf("reason for deactivation-Too busy"), backend.feedback())
        assertFalse(backend.user(email)!!.get("active").asBoolean)
        assertEquals("false", prefs.getData("isLoggedIn", ""))
        // Concatenating the three values checks in one assertion that each of them was cleared to
        // empty.
        assertEquals("", prefs.getData("token", "") + prefs.getData("userName", "") + prefs.getData("userId", ""))

        compose.onNode(hasSetTextAction() and hasText("Email")).performTextInput(email)
        compose.onNode(hasSetTextAction() and hasText("Password")).performTextInput("secret123")
        click("Log In")
        compose.waitForText("Your account has been deactivated.Please contact administrator.")
    }

    @Test
    fun logoutLandsOnLoginAndARestartStaysThere() {
        val scenario = onAccount()
        offlinePop { click("Logout") }
        click("Logout")
        click("Yes, Logout")
        compose.waitForText("Log In")
        assertEquals("false", prefs.getData("isLoggedIn", ""))
        assertEquals("", prefs.getData("token", "") + prefs.getData("userName", ""))
        // After closing and relaunching, Login shows again, since isLoggedIn was saved as false.
        scenario.close()
        launch()
        compose.waitForText("Log In")
    }

    @Test
    fun helpAndSupportSendsAnIssueAndFeedback() {
        onAccount()
        click("Help and Support")
        compose.waitForText("Report an Issue")
        // Two Submit buttons share the label, so they are taken by index: 0 for the issue and 1
        // for the feedback.
        val submit = compose.onAllNodes(hasText("Submit") and hasClickAction())
        submit[0].performClick()
        toast("Please describe your issue")
        submit[1].performClick()
        toast("Please enter your feedback")

        // A 200-character input is rejected whole and the field stays empty, which is why the
        // following text is submitted on its own.
        field(0).performTextInput("x".repeat(200))
        assertFalse(shows("x".repeat(200)))
        field(0).performTextInput("The form does not load")
        submit[0].performClick()
        toast("Your issue has been submitted")
        assertEquals(listOf("The form does not load"), backend.support())
        assertFalse(shows("The form does not load"))

        field(1).performTextInput("Nice app")
        submit[1].performClick()
        toast("Thank you for your feedback")
        assertEquals(listOf("Nice app"), backend.feedback())
    }

    @Test
    fun faqShowsTheQuestionsAndOpensAnAnswer() {
        onAccount()
        click("FAQ")
        compose.waitForText("Is my data safe on the app?")
        assertEquals(1, count("How do I create a new form on the app?"))
        // Answers start collapsed; clicking a question expands its answer, which is checked by
        // substring because answers are long.
        assertFalse(shows("We prioritize data security", substring = true))
        click("Is my data safe on the app?")
        compose.waitForText("We prioritize data security", substring = true)
        click("What happens if I reach my response limit on the free plan on the mobile app?")
        compose.waitForText("accepts no new responses", substring = true)
        click("How can I change my account settings or password within the mobile app?")
        compose.waitForText("Change Password to set a new password", substring = true)
    }
}
