/*
 * Returns a callback that first removes the option at the captured index and then sets
 * enabledState to true, in that order.
 */
package com.zenrolio.formkit.components

import androidx.compose.runtime.MutableState

internal fun RemoveOptionAndEnableAction(
    removeOption: (Int) -> Unit,
    index: Int,
    enabledState: MutableState<Boolean>
): () -> Unit = {
    removeOption(index)
    enabledState.value = true
}
