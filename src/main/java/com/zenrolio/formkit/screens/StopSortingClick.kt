/*
 * This click handler sets the shared isSorting flag to false, whatever its previous value.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class StopSortingClick(
    private val isSorting: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isSorting.value = false
    }
}
