package com.zenrolio.formkit

import org.junit.Test

/**
 * The app's start (see README): MainActivity under Robolectric against the backend stand-in, printing
 * what the screen shows once the splash has routed. Not one of the tests; run it by name.
 */
class StartApp : AppTestBase() {
    @Test
    fun start() {
        launch()
        compose.waitUntil(10_000) { "Text = " in screen() }
        println("Backend stand-in: ${backend.baseUrl}\nThe screen shows:\n${screen()}")
    }
}
