/*
 * Applies a minimum-entry value to the selected field: short answers store it as minimum length,
 * checkboxes as minimum entry limit.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import unnamed.FormField

internal class MinLengthUpdater(
    private val selectedFormField: MutableState<FormField?>,
) : (Int) -> Unit {

    override fun invoke(minEntryLimit: Int) {
        // Any other field type, or no selection, is left unchanged.
        if (selectedFormField.value is FormField.ShortAnswer) {
            (selectedFormField.value as FormField.ShortAnswer).minLength = minEntryLimit
        } else if (selectedFormField.value is FormField.CheckBox) {
            (selectedFormField.value as FormField.CheckBox).minEntryLimit = minEntryLimit
        }
    }
}
