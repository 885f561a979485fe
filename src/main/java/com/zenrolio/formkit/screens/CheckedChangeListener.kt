/*
 * Writes each Boolean it receives into isChecked, which SubmitAction checks before creating a
 * user.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class CheckedChangeListener(private val isChecked: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        isChecked.value = checked
    }
}
