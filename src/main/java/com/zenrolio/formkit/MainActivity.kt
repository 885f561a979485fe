/*
 * Starts the app's Compose UI: the Hilt-enabled activity hands a navigation controller, remembered
 * across recompositions, to SetUpNavGraph, with the splash screen's route as the start
 * destination.
 */
package com.zenrolio.formkit

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.navigation.SetUpNavGraph
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SetUpNavGraph(rememberNavController(), Screen.SplashScreen.route)
        }
    }
}
