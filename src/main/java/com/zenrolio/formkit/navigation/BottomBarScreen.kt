/*
 * Defines three bottom-bar tabs as singletons, each pairing a display title and route string with
 * drawable ids for its normal and selected icons.
 */
package com.zenrolio.formkit.navigation

import com.zenrolio.formkit.R

sealed class BottomBarScreen (
    val title: String,
    val route: String,
    val iconResId: Int,
    val selectedIconResId: Int,
){
    object Home: BottomBarScreen(
        title = "Workspace",
        route = "Home",
        iconResId = R.drawable.work,
        selectedIconResId = R.drawable.work_sel
    )
    object Notification: BottomBarScreen(
        title = "Notifications",
        route = "Notification",
        iconResId = R.drawable.noti,
        selectedIconResId = R.drawable.noti_sel
    )
    /**
     * Its route is "Account", not "Profile", so match this tab by that string.
     */
    object Profile: BottomBarScreen(
        title = "Account",
        route = "Account",
        iconResId = R.drawable.account,
        selectedIconResId = R.drawable.account_sel
    )
}
