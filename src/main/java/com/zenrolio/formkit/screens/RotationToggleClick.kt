/*
 * This click handler ends any active search, then toggles isExpanded and copies the current
 * rotateTransition value into rotationState.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class RotationToggleClick(
    private val rotationState: MutableFloatState,
    private val searched: MutableState<Boolean>,
    private val rotateTransition: State<Float>,
    private val isExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // An active search is ended before isExpanded flips.
        if (searched.value) {
            searched.value = false
            // The rotation is synced here and again after the flip, so both paths leave
            // rotationState matching rotateTransition.
            rotationState.floatValue = rotateTransition.value
        }
        isExpanded.value = !isExpanded.value
        rotationState.floatValue = rotateTransition.value
    }
}
