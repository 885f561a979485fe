/*
 * This click handler always sets searched to true. If the templates are expanded, it first
 * collapses them, syncs rotationState with rotateTransition, and sets showSearch to true.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class SearchToggleClick(
    private val rotationState: MutableFloatState,
    private val isExpanded: MutableState<Boolean>,
    private val rotateTransition: State<Float>,
    private val showSearch: MutableState<Boolean>,
    private val searched: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // When the templates are open, they are closed and the search field shown.
        if (isExpanded.value) {
            isExpanded.value = false
            rotationState.floatValue = rotateTransition.value
            // showSearch is only ever set to true here and is never cleared by this handler.
            showSearch.value = true
        }
        searched.value = true
    }
}
