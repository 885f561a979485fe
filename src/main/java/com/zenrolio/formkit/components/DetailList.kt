/*
 * Builds the profile screen's menu as a lazy list. Every callback, the subscription text and the
 * sign-up flag pass straight through to DetailListItemContent, which gets the whole list and the
 * index to draw.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

// The profile menu. DetailListItemContent draws every entry for one item, so the list holds one.
@Composable
fun DetailList(
    navController: NavController,
    isDeactivate: () -> Unit,
    isLogOut: () -> Unit,
    reset: () -> Unit,
    upgrade: () -> Unit,
    subscription: String,
    isSignUp: Boolean = false
) {
    val items: List<Any> = listOf(ProfileMenu(Icons.Default.Person, "Account", DetailsAction))
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // The count-based items form hands on the index rather than the element, since
        // DetailListItemContent reads the list itself.
        items(count = items.size) { index ->
            DetailListItemContent(
                items, index, reset, subscription, upgrade, isDeactivate, isLogOut, navController, isSignUp
            )
        }
    }
}
