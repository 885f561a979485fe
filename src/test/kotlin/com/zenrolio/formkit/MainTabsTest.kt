/*
 * Drives the app's main tabs end to end under Robolectric. Each test seeds accounts, forms and
 * answers through userWithForms or the base class, launches the activity, then waits on Compose
 * semantics and checks both the screen and the backend's stored forms. The helpers top and shows
 * read the unmerged semantics tree, so texts inside merged rows are still found. Seeding happens
 * before launch() in every test. The one exception is the paid-plan test, which closes the first
 * activity, changes the account, logs in again and relaunches.
 */
package com.zenrolio.formkit

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.navigation.SetUpNavGraph
import com.zenrolio.formkit.screens.formatTimeAgo
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Home, the bottom bar, the Workspace (list, search, sort, delete, create) and Notifications. */
class MainTabsTest : AppTestBase() {

    /** A logged-in user (as the login screen leaves the session) owning forms with these names, made in order. */
    private fun userWithForms(email: String, vararg names: String): String {
        // The account is added straight to the backend and then logged in. The token read back
        // from prefs afterwards is what the form POSTs below authenticate with.
        backend.addUser("Dana Reed", email, "secret123")
        loggedIn(email, "secret123")
        val token = prefs.getData("token", "")
        names.forEach {
            // Each form gets one required short question, "Your name". The tests answer it later
            // by that exact text, so keep the two in step.
            post("form", """{"name":"$it","description":"d","headerColor":"#1E3A8A","questions":[{"text":"Your name","type":"short","options":[],"required":true}]}""", token)
        }
        // The flag follows the number of forms created: with no names it is "true".
        // deletingFormsEndsOnHome expects the app to set the same flag to "true" once the last
        // form is gone.
        prefs.saveData("isFormsEmpty", if (names.isEmpty()) "true" else "false")
        return token
    }

    /**
     * Gives the vertical position of a text's node in root coordinates; a smaller value is higher
     * on screen, which is how the sort checks compare order. It throws unless exactly one node has
     * the text.
     */
    private fun top(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot.top

    /**
     * Returns true when at least one node carries the text. Unlike top, it never throws on zero or
     * several matches, so it can be polled in waitUntil while the list is still changing.
     */
    private fun shows(text: String) =
        compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun workspaceListsSearchesAndSorts() {
        userWithForms("dana@example.com", "Alpha survey", "Beta poll")
        launch()
        compose.waitForText("Beta poll")
        assertTrue(shows("Alpha survey"))
        // Both fresh forms have zero responses, so exactly two rows show this count.
        assertEquals(2, compose.onAllNodes(hasText("0 Responses"), useUnmergedTree = true).fetchSemanticsNodes().size)

        compose.onNodeWithContentDescription("Search").performClick()
        // The search field is found as the only node that accepts text input. The upper-case query
        // still has to match "Alpha survey".
        compose.onNode(hasSetTextAction()).performTextInput("ALP")
        compose.waitUntil { !shows("Beta poll") }
        assertTrue(shows("Alpha survey"))
        compose.onNode(hasSetTextAction()).performTextReplacement("zzz")
        compose.waitForText("The form you are looking for is not found.\nTry searching another one.")
        // The query is cleared so that the sort steps below see both forms again.
        compose.onNode(hasSetTextAction()).performTextReplacement("")

        compose.onNodeWithContentDescription("Sort").performClick()
        compose.onNodeWithText("Latest first", useUnmergedTree = true).performClick()
        // Beta was posted after Alpha, so newest-first puts Beta above. The shows check comes
        // first because top would throw while Beta is not rendered yet.
        compose.waitUntil { shows("Beta poll") && top("Beta poll") < top("Alpha survey") }
        compose.onNodeWithContentDescription("Sort").performClick()
        compose.onNodeWithText("Oldest first", useUnmergedTree = true).performClick()
        compose.waitUntil { top("Alpha survey") < top("Beta poll") }
    }

    @Test
    fun aFormOpensItsLivePageReportAndEditor() {
        userWithForms("dana@example.com", "Alpha survey")
        // One response is stored before launch, so the card reads "1 Responses" and the report
        // screen has data to show.
        backend.answer(backend.forms("dana@example.com").single().get("id").asString, mapOf("Your name" to "Ann"))
        val scenario = launch()
        compose.waitForText("1 Responses")
        compose.onNodeWithContentDescription("Live").performClick()
        compose.waitForText("Publish Form")
        // Back goes through the activity's dispatcher, returning to the Workspace list between
        // each destination.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Alpha survey")
        compose.onNodeWithContentDescription("Report").performClick()
        compose.waitForText("Question Response")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Alpha survey")
        compose.onNodeWithText("Alpha survey").performClick()
        compose.waitForText("Your name")
    }

    @Test
    fun workspaceOfflineSaysSo() {
        userWithForms("dana@example.com", "Alpha survey")
        // Connectivity is cut before launch, so the first load of the list already meets the
        // offline case.
        setOnline(false)
        launch()
        compose.waitForText("Network unavailable.")
        assertFalse(shows("Alpha survey"))
    }

    @Test
    fun deletingFormsEndsOnHome() {
        userWithForms("dana@example.com", "Alpha survey", "Beta poll")
        launch()
        compose.waitForText("Beta poll")

        setOnline(false)
        // Index 0 picks the first row's Delete icon; while two forms are listed there are two such
        // nodes.
        compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Delete"))[0].performClick()
        compose.waitForText("Network unavailable.")
        compose.onNodeWithText("OK", useUnmergedTree = true).performClick()
        setOnline(true)

        compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("Delete"))[0].performClick()
        compose.waitForText("Are you sure you want to delete this form?")
        // The confirm button has the same word as the icons' content descriptions. onNodeWithText
        // matches text, not content descriptions, so this finds the button.
        compose.onNodeWithText("Delete", useUnmergedTree = true).performClick()
        // A longer timeout is used here because the delete goes to the backend before the list
        // changes.
        compose.waitUntil(10_000) { !shows("Alpha survey") && shows("Beta poll") }
        assertEquals("Form Deleted Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Beta poll"), backend.forms("dana@example.com").map { it.get("docName").asString })

        // Only one form is left, so the single-node finder works without an index.
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete", useUnmergedTree = true).performClick()
        // Removing the last form lands on Home, whose greeting uses the name given in
        // userWithForms.
        compose.waitForText("Hi, Dana Reed")
        assertTrue(backend.forms("dana@example.com").isEmpty())
        assertEquals("true", prefs.getData("isFormsEmpty", ""))
    }

    @Test
    fun freePlanStopsTheSixthFormUntilPaid() {
        // Five existing forms reach the free-plan limit that the dialog text states, so the sixth
        // create is refused.
        userWithForms("dana@example.com", "F1", "F2", "F3", "F4", "F5")
        val free = launch()
        compose.waitForText("F1")
        compose.onNodeWithContentDescription("Create Form").performClick()
        compose.onNodeWithText("Blank Form", useUnmergedTree = true).performClick()
        compose.waitForText("You can create up to 5 forms on the free plan. Subscribe to create more.")
        compose.onNodeWithText("OK", useUnmergedTree = true).performClick()
        assertTrue(shows("F1"))

        // The first activity is closed before the account is marked paid and logged in again, so
        // the second launch starts with the subscribed user.
        free.close()
        backend.markPaid("dana@example.com")
        loggedIn("dana@example.com", "secret123")
        launch()
        compose.waitForText("F1")
        compose.onNodeWithContentDescription("Create Form").performClick()
        compose.onNodeWithText("Blank Form", useUnmergedTree = true).performClick()
        // The editor's placeholder question shows that the blank template opened instead of the
        // limit dialog.
        compose.waitForText("Sample Question")
        assertFalse(shows("You can create up to 5 forms on the free plan. Subscribe to create more."))
    }

    @Test
    fun homeShowsTemplatesAndTheBottomBarReachesTheTabs() {
        // No names means a user with zero forms, and the test then expects Home with its greeting.
        userWithForms("new@example.com")
        launch()
        compose.waitForText("Hi, Dana Reed")
        listOf("Blank Form", "Application Form", "Feedback Form", "Registration Form").forEach { assertTrue(it, shows(it)) }

        compose.onNodeWithText("Notifications", useUnmergedTree = true).performClick()
        compose.waitForText("You have no notifications yet")
        compose.onNodeWithText("Account", useUnmergedTree = true).performClick()
        compose.waitForText("Help and Support")
        // Workspace shows Home again here, since this user still has no forms.
        compose.onNodeWithText("Workspace", useUnmergedTree = true).performClick()
        compose.waitForText("Hi, Dana Reed")
        compose.onNodeWithText("Blank Form", useUnmergedTree = true).performClick()
        compose.waitForText("Sample Question")
    }

    @Test
    fun plansRouteOpens() {
        onboarded()
        // The content is replaced after launch, so the nav graph starts directly at the Plans
        // route. The check is that the bottom bar labels appear there.
        launch().onActivity { it.setContent { SetUpNavGraph(rememberNavController(), Screen.Plans.route) } }
        compose.waitForText("Notifications")
        assertTrue(shows("Workspace") && shows("Account"))
    }

    @Test
    fun notificationsListTheAnswersGiven() {
        userWithForms("dana@example.com", "Alpha survey")
        val formId = backend.forms("dana@example.com").single().get("id").asString
        // Two answers give two notifications. Both are created moments before the screen reads
        // them, so each row reads "just now".
        backend.answer(formId, mapOf("Your name" to "Ann"))
        backend.answer(formId, mapOf("Your name" to "Bob"))
        launch()
        compose.waitForText("Alpha survey")
        compose.onNodeWithText("Notifications", useUnmergedTree = true).performClick()
        compose.waitForText("New response received for Alpha survey")
        assertEquals(2, compose.onAllNodes(hasText("New response received for Alpha survey"), useUnmergedTree = true).fetchSemanticsNodes().size)
        assertEquals(2, compose.onAllNodes(hasText("just now"), useUnmergedTree = true).fetchSemanticsNodes().size)
    }

    @Test
    fun formatTimeAgoBranches() {
        // The times are built in UTC and passed as Instant.toString(), an ISO-8601 string ending
        // in Z.
        val now = ZonedDateTime.now(ZoneId.of("UTC"))
        // Each offset sits inside one bucket. 1h59m still reads "1 hour ago", so hours are cut
        // down rather than rounded, and 25 hours reads "1 day ago".
        val times = listOf(now.minusSeconds(20), now.minusMinutes(1), now.minusMinutes(5), now.minusHours(1).minusMinutes(59),
            now.minusHours(3), now.minusHours(25), now.minusDays(3))
        var texts = emptyList<String>()
        onboarded()
        // formatTimeAgo is called from within setContent and its results are captured into texts.
        // waitForIdle lets that composition run before the assertion reads the list.
        launch().onActivity { it.setContent { texts = times.map { t -> formatTimeAgo(t.toInstant().toString()) } } }
        compose.waitForIdle()
        assertEquals(listOf("just now", "1 minute ago", "5 minutes ago", "1 hour ago", "3 hours ago", "1 day ago", "3 days ago"), texts)
    }
}
