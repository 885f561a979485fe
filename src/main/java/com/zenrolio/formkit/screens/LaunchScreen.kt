/*
 * Shows the onboarding page: an image, a heading, a line of text and a Get Started button, all in
 * a scrollable, padded, centred column on white. The button's handler writes the launch flag
 * through PreferencesManager and then hands off to LoginNavigationListener. Because of that order,
 * the flag is already stored when navigation runs.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.ButtonComponent
import com.zenrolio.formkit.components.HeadingComponent
import com.zenrolio.formkit.components.NormalTextComponent
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager

/**
 * The onboarding a first start lands on. Going on marks it seen ("isLaunched" = "completed", which
 * SplashScreen reads) and replaces it with Login.
 */
@Composable
fun LaunchScreen(navController: NavController) {
    // Sets the status bar to white to match the page.
    SetStatusBarColor(Color.White)
    val context = LocalContext.current
    // remember keeps one PreferencesManager across recompositions instead of building a new one
    // each time the screen redraws.
    val preferencesManager = remember { PreferencesManager(context) }
    Surface(modifier = Modifier.fillMaxSize().background(Color.White), color = Color.White) {
        // verticalScroll comes before padding, so the 24 dp inset sits inside the scrolled content
        // and a short screen can still scroll down to the button.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.onboarding),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(200.dp)
            )
            Spacer(modifier = Modifier.height(24.dp))
            HeadingComponent(value = "Build forms in minutes")
            Spacer(modifier = Modifier.height(12.dp))
            NormalTextComponent(value = "Create forms from templates, share the link and read the responses.")
            Spacer(modifier = Modifier.height(32.dp))
            // This click handler is the only place on the screen that writes preferences.
            ButtonComponent(value = "Get Started") {
                preferencesManager.saveData("isLaunched", "completed")
                // A new LoginNavigationListener is built on each click and invoked right away with
                // an empty string.
                LoginNavigationListener(navController)("")
            }
        }
    }
}
