package com.zenrolio.formkit

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthTest : AppTestBase() {

    @Test
    fun firstStartShowsLaunchThenLogin() {
        launch()
        compose.waitForText("Get Started")
        compose.onNodeWithText("Get Started").performScrollTo().performClick()
        compose.waitForText("Log In")
        assertEquals("completed", prefs.getData("isLaunched", ""))
    }

    @Test
    fun onboardedStartGoesStraightToLogin() {
        onboarded()
        launch()
        compose.waitForText("Log In")
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasText("Get Started")).fetchSemanticsNodes().size)
    }
}
