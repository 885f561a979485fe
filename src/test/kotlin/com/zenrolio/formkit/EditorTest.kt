/*
 * Exercises the form editor under Robolectric on a fixed 411 by 891 dp screen. Each test logs a
 * user in through the base class, then opens either a template from Home or a saved form from the
 * workspace. It works the editor through visible text and content descriptions, then reads the
 * stored form back from the fake backend to check what was sent. save, popup and toast each wait
 * on Compose idling or on the main looper, so the next step only runs once a dialog or toast has
 * appeared.
 */
package com.zenrolio.formkit

import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.assert
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The form editor: templates, questions, colours, save (create and update), leave, share, reopen. */
@Config(qualifiers = "w411dp-h891dp")
class EditorTest : AppTestBase() {

    /**
     * Searches the unmerged tree and returns false rather than throwing when no node matches, so
     * it can back both assertTrue and assertFalse.
     */
    private fun shows(text: String) =
        compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** A user with no forms yet, logged in: the app opens on Home with the templates. */
    private fun openTemplate(title: String) {
        backend.addUser("Eve Stone", "eve@example.com", "secret123")
        loggedIn("eve@example.com", "secret123")
        launch()
        compose.waitForText("Hi, Eve Stone")
        // The template title is looked up in the unmerged tree, where its text is a separate node.
        compose.onNodeWithText(title, useUnmergedTree = true).performClick()
        compose.waitForIdle()
    }

    /**
     * Matches an editable field while it still shows its label text.
     */
    private fun field(label: String) = compose.onNode(hasText(label) and hasSetTextAction())

    /** Scrolls the questions to their end, past the options panel, and taps "Save Changes". */
    private fun save() {
        // ScrollBy with a y of 5000 px is far beyond any shown length, so the scrollable container
        // that holds Save Changes stops at its end and the button can be tapped.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("Save Changes")))
            .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 5000f) }
        compose.onNodeWithText("Save Changes").performClick()
        compose.waitForIdle()
    }

    /**
     * Waits for the dialog message, then dismisses it with OK so the next step starts from the
     * editor.
     */
    private fun popup(message: String) {
        compose.waitForText(message)
        compose.onNodeWithText("OK", useUnmergedTree = true).performClick()
        compose.waitForIdle()
    }

    /**
     * Drains the main looper on each poll so that queued toasts are shown before the latest text
     * is read.
     */
    private fun toast(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        ShadowToast.getTextOfLatestToast() == text
    }

    /**
     * Returns the stored form's questions as JSON objects, in their saved order.
     */
    private fun questions(form: JsonObject) = form.getAsJsonArray("questions").map { it.asJsonObject }

    @Test
    fun blankFormIsSavedAsSentThenEditedThroughPatch() {
        openTemplate("Blank Form")
        compose.waitForText("Sample Question")
        compose.onNodeWithContentDescription("Edit").performClick()
        field("Form Name").performTextReplacement("Club survey")
        field("Form Description").performTextInput("Tell us")
        compose.onNodeWithText("Add New Field").performClick()
        compose.onNodeWithText("Untitled question").performClick()
        field("Question").performTextInput("Colour")
        compose.onNodeWithText("Multiple Choice").performClick()
        compose.onNodeWithText("Add Option").performScrollTo().performClick()
        field("Option 1").performTextInput("Red")
        compose.onNodeWithText("Add Option").performScrollTo().performClick()
        field("Option 2").performTextInput("Blue")
        compose.onNodeWithText("Required").performScrollTo()
        // After the scroll, the only toggleable node is the selected question's Required switch.
        compose.onNode(isToggleable()).performClick()
        save()
        toast("Form Saved Successfully")

        val form = backend.forms("eve@example.com").single()
        assertEquals("Club survey", form.get("docName").asString)
        assertEquals("Tell us", form.get("docDesc").asString)
        assertEquals("253336", form.get("header").asString)
        // Destructuring takes the first two questions: the template's own sample question and the
        // one added here.
        val (sample, colour) = questions(form)
        // required is read through toString, so a JSON boolean false compares as the text "false".
        assertEquals(listOf("Sample Question", "short", "false"), listOf(sample.get("quesText").asString, sample.get("quesType").asString, sample.get("required").toString()))
        assertEquals(listOf("Colour", "radio", "true"), listOf(colour.get("quesText").asString, colour.get("quesType").asString, colour.get("required").toString()))
        assertEquals(listOf("Red", "Blue"), colour.getAsJsonArray("options").map { it.asString })
        assertEquals("false", prefs.getData("isFormsEmpty", ""))
        // After a successful save the editor leaves edit mode, so Save Changes is no longer shown.
        assertFalse(shows("Save Changes"))

        // Saved and unchanged: nothing is sent.
        compose.onNodeWithContentDescription("Edit").performClick()
        // Saving again with no edits sends nothing and shows the already-saved toast.
        save()
        toast("Form is already saved")

        compose.onNodeWithText("Sample Question").performClick()
        field("Question").performTextReplacement("Your name")
        compose.onNodeWithText("Long Answer").performClick()
        save()
        // The expected text keeps the app's spelling so that it matches the toast exactly.
        toast("Form edited sucessfully")
        val edited = backend.forms("eve@example.com").single()
        // The form keeps the same id, so the edit updated the existing form rather than creating
        // another, and the edited question keeps its _id.
        assertEquals(form.get("id"), edited.get("id"))
        val name = questions(edited)[0]
        assertEquals(listOf("Your name", "long"), listOf(name.get("quesText").asString, name.get("quesType").asString))
        assertEquals(sample.get("_id"), name.get("_id"))

        compose.onNodeWithContentDescription("Edit").performClick()
        compose.onNodeWithText("Colour").performClick()
        // Moves the Colour question to position 1; the wait below polls the backend until the
        // stored order becomes Colour, then Your name.
        compose.onNodeWithText("Move").performClick()
        compose.onNodeWithText("1").performClick()
        save()
        compose.waitUntil { questions(backend.forms("eve@example.com").single()).map { it.get("quesText").asString } == listOf("Colour", "Your name") }

        compose.onNodeWithContentDescription("Share").performClick()
        compose.waitForText("Publish Form")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun savedFormOpensFromTheWorkspaceAndTakesANewHeaderColour() {
        backend.addUser("Eve Stone", "eve@example.com", "secret123")
        loggedIn("eve@example.com", "secret123")
        // Creates the form through the API using its request names (text, type, size_max,
        // file_number), which the backend stores under other keys (quesText, fileSize,
        // fileNumber), as checked after saving.
        post("form", """{"name":"Kit order","description":"Sizes","headerColor":"#FF336699","questions":[
            {"text":"Your size","type":"dropdown","options":["S","M"],"required":true},
            {"text":"Extras","type":"check","options":["Cap","Scarf"],"required":false,"min_select":1,"max_select":2},
            {"text":"Photo","type":"file","options":[],"required":false,"size_max":5242880,"file_extension":["png"],"file_number":2}]}""",
            prefs.getData("token", ""))
        launch()
        compose.waitForText("Kit order")
        compose.onNodeWithText("Kit order", useUnmergedTree = true).performClick()
        compose.waitForText("Sizes")
        listOf("Your size", "S", "M", "Extras", "Cap", "Scarf", "Photo", "Add File").forEach { assertTrue(it, shows(it)) }

        compose.onNodeWithContentDescription("Edit").performClick()
        compose.onNodeWithText("Photo").performClick()
        // The stored 5242880 bytes shows as 5 in the MB field, since 5242880 / (1024 * 1024) = 5.
        field("Maximum size (MB)").assert(hasText("5"))
        field("Number of files").assert(hasText("2"))
        compose.onNodeWithContentDescription("Colours").performClick()
        compose.onNodeWithText("Header Color", useUnmergedTree = true).performClick()
        compose.waitForText("Select")
        compose.waitForIdle()
        // The last Header Color node is taken as the picker's title, and its bounds anchor the tap
        // below.
        val title = compose.onAllNodes(hasText("Header Color"), useUnmergedTree = true).fetchSemanticsNodes().last().boundsInRoot
        compose.onNode(isRoot() and hasAnyDescendant(hasText("Select"))).performTouchInput {
            // Taps 60 px right of the title's centre and 90 dp below its bottom, with density
            // turning dp into px, to pick a colour other than the current one.
            click(Offset(title.center.x + 60f, title.bottom + 90f * density))
        }
        // The picker shows the new colour's text in place of the current one.
        compose.waitUntil(10_000) { !shows("#FF336699") }
        compose.onNodeWithText("Select", useUnmergedTree = true).performClick()
        compose.waitForIdle()
        save()
        toast("Form edited sucessfully")
        val form = backend.forms("eve@example.com").single()
        val header = form.get("header").asString
        // The header is stored as # followed by eight upper-case hex digits, and it differs from
        // the colour the form was created with.
        assertTrue(header, Regex("#[0-9A-F]{8}").matches(header))
        assertNotEquals("#FF336699", header)
        val photo = questions(form)[2]
        assertEquals(listOf(5242880, 2), listOf(photo.get("fileSize").asInt, photo.get("fileNumber").asInt))
        // The file extensions are kept as a JSON array.
        assertEquals("[\"png\"]", photo.get("fileType").toString())

        // Saved, so leaving goes straight back to the list.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Kit order")
        assertFalse(shows("Sizes"))
    }

    @Test
    fun applicationTemplateAsksBeforeLeavingWithChangesAndBeforeSharingUnsaved() {
        openTemplate("Application Form")
        compose.waitForText("Certifications")
        listOf("Name", "Gender", "Female", "Male", "Date of birth", "Contact Number", "Certifications").forEach { assertTrue(it, shows(it)) }

        compose.onNodeWithContentDescription("Share").performClick()
        // Sharing is refused while the template has never been saved.
        popup("Please save the form Before Sharing.")

        compose.onNodeWithContentDescription("Edit").performClick()
        field("Form Name").performTextReplacement("Jobs 2025")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Do you want to save changes before leaving?")
        // "Discard Changes" closes the dialog and keeps the editor with the unsaved name still on
        // screen, whereas "Discard" below leaves to Home.
        compose.onNodeWithText("Discard Changes", useUnmergedTree = true).performClick()
        compose.waitForIdle()
        assertFalse(shows("Do you want to save changes before leaving?"))
        assertTrue(shows("Jobs 2025"))

        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Do you want to save changes before leaving?")
        compose.onNodeWithText("Discard", useUnmergedTree = true).performClick()
        compose.waitForText("Hi, Eve Stone")
        // Leaving through Discard saved nothing to the backend.
        assertTrue(backend.forms("eve@example.com").isEmpty())
    }

    @Test
    fun feedbackTemplateChangesOnlyTheQuestionEdited() {
        openTemplate("Feedback Form")
        compose.waitForText("Any additional comments or feedback you would like to provide")
        compose.onNodeWithContentDescription("Edit").performClick()
        compose.onNodeWithText("Any additional comments or feedback you would like to provide").performScrollTo().performClick()
        compose.onNodeWithText("Date").performClick()
        compose.waitForIdle()
        assertTrue(shows("How satisfied are you with our product event"))
        // The count is pinned at two date placeholders, so a change that spread to other questions
        // would raise it.
        assertEquals(2, compose.onAllNodes(hasText("DD/MM/YYYY"), useUnmergedTree = true).fetchSemanticsNodes().size)
    }

    @Test
    fun saveChecksEachRuleInTurn() {
        openTemplate("Blank Form")
        compose.waitForText("Sample Question")
        compose.onNodeWithContentDescription("Edit").performClick()

        // The network check comes before any field check, since the default fields are still in
        // place here.
        setOnline(false)
        save()
        popup("Network unavailable.")
        setOnline(true)

        field("Form Name").performTextReplacement("")
        save()
        popup("Form Name cannot be empty.")
        field("Form Name").performTextInput("Checks")
        save()
        popup("Form Description cannot be empty.")
        field("Form Description").performTextInput("All of them")

        compose.onNodeWithText("Sample Question").performClick()
        // Deleting the only question leaves the form empty, which triggers the
        // at-least-one-question rule.
        compose.onNodeWithContentDescription("Delete question").performClick()
        save()
        popup("please add atleast one Question.")

        compose.onNodeWithText("Add New Field").performClick()
        save()
        popup("Questions cannot be empty.")

        compose.onNodeWithText("Untitled question").performClick()
        field("Question").performTextInput("Colour")
        compose.onNodeWithText("Checkboxes").performClick()
        save()
        popup("Options in Multiple Choice Questions cannot be empty.")

        compose.onNodeWithText("Add Option").performScrollTo().performClick()
        field("Option 1").performTextInput("Red")
        compose.onNodeWithText("Add Option").performScrollTo().performClick()
        // A second option identical to the first triggers the duplicate rule.
        field("Option 2").performTextInput("Red")
        save()
        popup("Please avoid duplicate options.")

        // Removing the duplicate leaves a single option, which falls below the two-option minimum.
        compose.onNodeWithContentDescription("Remove option 2").performScrollTo().performClick()
        save()
        popup("Please add minimum 2 options.")

        compose.onNodeWithText("Add Option").performScrollTo().performClick()
        field("Option 2").performTextInput("Blue")
        field("Minimum selections").performScrollTo().performTextInput("2")
        // A minimum of 2 with a maximum of 1 is refused, and the backend still holds no form.
        field("Maximum selections").performScrollTo().performTextInput("1")
        save()
        popup("Minimum limit should be lesser than maximum limit.")
        assertTrue(backend.forms("eve@example.com").isEmpty())

        // A minimum equal to the maximum (2 and 2) is accepted, so only a minimum above the
        // maximum is refused.
        field("Maximum selections").performScrollTo().performTextReplacement("2")
        save()
        toast("Form Saved Successfully")
        val colour = questions(backend.forms("eve@example.com").single()).single()
        // Values are read through asString, which gives the same text whether the backend stored
        // the limits as numbers or as strings.
        assertEquals(listOf("Colour", "check", "2", "2"), listOf("quesText", "quesType", "minEntryLimit", "maxEntryLimit").map { colour.get(it).asString })

        // A refused save shows the server's message and is sent again on the next tap.
        post("auth/logout", """{"refreshToken":"${prefs.getData("refreshToken", "")}"}""")
        compose.onNodeWithContentDescription("Edit").performClick()
        field("Form Name").performTextInput(" 2")
        save()
        toast("Please authenticate")
        // Resetting the toasts lets the second identical message be seen; the refused save is not
        // treated as saved, so the next tap sends it again.
        ShadowToast.reset()
        save()
        toast("Please authenticate")
    }
}
