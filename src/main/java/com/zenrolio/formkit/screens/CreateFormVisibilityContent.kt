/*
 * Composable content for an animated-visibility slot that draws CreateNewForm shifted vertically
 * by offsetY, passing the navigation controller and the current limitReached flag.
 */
package com.zenrolio.formkit.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavController
import com.zenrolio.formkit.components.CreateNewForm

internal class CreateFormVisibilityContent(
    private val navController: NavController,
    private val offsetY: State<Dp>,
    private val limitReached: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Both state values are read during composition, so a change to either one recomposes this
        // form with the new offset or flag.
        CreateNewForm(
            Modifier.offset(y = offsetY.value),
            navController,
            limitReached.value
        )
    }
}
