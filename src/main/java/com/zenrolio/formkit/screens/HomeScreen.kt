/*
 * Shows the home tab with a bottom navigation bar, or sends the user straight to the Workspace
 * screen, depending on an "isFormsEmpty" flag stored in PreferencesManager. HomeScreen and every
 * bottom bar item each read that flag once, on first composition. BottomBar builds one AddItem per
 * tab and feeds it the current destination, taken from the NavController's back stack. Each item
 * uses that destination to decide its highlight, and uses the flag to decide where a Home tap
 * leads. Every tab switch pops the current entry before navigating, so switching tabs replaces the
 * screen instead of adding to the back stack.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.AskNotificationPermission
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.navigation.Screen

@Composable
fun HomeScreen(navController: NavController) {
    val ctx = LocalContext.current
    // The manager instance is kept across recompositions instead of being rebuilt each time the
    // screen redraws.
    val myPreferences = remember {
        PreferencesManager(ctx)
    }
    // The name is read once when the screen first enters composition, so later changes to the
    // stored value do not show until the screen is composed again.
    val username = remember {
        mutableStateOf(myPreferences.getData("userName", ""))
    }
    val isFormsEmpty = remember {
        mutableStateOf(myPreferences.getData("isFormsEmpty", ""))
    }

    // The `as?` cast yields null when the context is not an Activity, and in that case a back
    // press is handled but does nothing.
    val localContext = LocalContext.current as? Activity
    // Back closes the activity instead of popping to an earlier destination.
    BackHandler {
        localContext?.finish()
    }

    SetStatusBarColor(Color.White)
    AskNotificationPermission()

    // Only the exact string "true" shows the home content, and any other stored value, including
    // the default when the key is missing, redirects to Workspace.
    if (isFormsEmpty.value == "true") {
        Scaffold(
            bottomBar = {
                BottomBar(navController = navController)
            },
            content = { innerPadding ->
                Surface(
                    modifier = Modifier
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState()),
                    color = Color.White
                ) {
                    HomeScreenContent(innerPadding, username, navController)
                }
            }
        )
    } else {
        // The current entry is popped before navigating, so Workspace replaces this screen rather
        // than stacking on top of it. As an effect this runs once, not on every recomposition.
        LaunchedEffect(Unit) {
            navController.popBackStack()
            navController.navigate(Screen.Workspace.route)
        }
    }
}

@Composable
fun BottomBar(navController: NavController) {
    // The order of this list sets the left-to-right order of the tabs.
    val screens = listOf(
        BottomBarScreen.Notification,
        BottomBarScreen.Home,
        BottomBarScreen.Profile
    )
    // Reading the back stack as state makes the bar recompose after each navigation, so the
    // highlighted tab follows the current route.
    val navBackStackEntry = navController.currentBackStackEntryAsState().value
    val currentDestination = navBackStackEntry?.destination

    BottomNavigation(
        backgroundColor = colorResource(id = R.color.dark_ash),
        contentColor = Color.White
    ) {
        screens.forEach { screen ->
            AddItem(
                screens = screen,
                currentDestination,
                navController = navController
            )
        }
    }
}

@Composable
fun RowScope.AddItem(
    screens: BottomBarScreen,
    currentDestination: NavDestination?,
    navController: NavController
) {

    val context = LocalContext.current
    val myPreferences = remember {
        PreferencesManager(context)
    }

    // Each tab reads the flag on its own, once per item on first composition, so it can hold an
    // older value than what is stored now.
    val isFormsEmpty = remember {
        mutableStateOf(myPreferences.getData("isFormsEmpty", ""))
    }
    val response = remember {
        mutableStateOf(myPreferences.getData("response", ""))
    }

    // Workspace stands in for the Home tab: on the Workspace route, Home is highlighted and
    // Notification and Profile are not.
    val selected = if (currentDestination?.route == Screen.Workspace.route) {
        screens == BottomBarScreen.Home
    } else {
        // Checking the hierarchy also matches when the destination sits in a nested graph with the
        // tab's route, and a null destination leaves no tab selected.
        currentDestination?.hierarchy?.any {
            it.route == screens.route
        } == true
    }
    val iconRes = if (selected) screens.selectedIconResId else screens.iconResId
    BottomNavigationItem(
        modifier = Modifier.height(72.dp),
        label = {
            Text(
                text = screens.title,
                color = Color.White,
                fontSize = 12.sp
            )
        },
        icon = {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "Navigation Icon",
                modifier = Modifier.size(35.dp),
            )
        },

        selected = selected,
        onClick = {
            if (screens == BottomBarScreen.Home) {
                // A Home tap goes to the Home route or to Workspace, following the same flag that
                // HomeScreen uses.
                if (isFormsEmpty.value == "true") {
                    // The guard skips navigation when the target is already on screen, so repeated
                    // taps neither stack nor recreate it.
                    if (navController.currentBackStackEntry?.destination?.route != BottomBarScreen.Home.route) {
                        navController.popBackStack()
                        navController.navigate(BottomBarScreen.Home.route)
                    }
                } else {
                    if (navController.currentBackStackEntry?.destination?.route != Screen.Workspace.route) {
                        navController.popBackStack()
                        navController.navigate(Screen.Workspace.route)
                    }
                }
            } else {
                // The other tabs follow the same pattern: pop, then navigate, so the back stack
                // does not grow as the user switches tabs.
                if (navController.currentBackStackEntry?.destination?.route != screens.route) {
                    navController.popBackStack()
                    navController.navigate(screens.route)
                }
            }
        }
    )
}

@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
fun defaultPreview() {
    // A fresh NavController is used here, so the preview takes the home or redirect branch based
    // on whatever the preview context's preferences return.
    HomeScreen(rememberNavController())
}
