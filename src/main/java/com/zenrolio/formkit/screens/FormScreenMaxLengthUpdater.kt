package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import unnamed.FormField

/**
 * The same number sets maxLength on ShortAnswer and maxEntryLimit on CheckBox. Any other field
 * type ignores it, and the field is changed in place.
 */
class FormScreenMaxLengthUpdater(
    private val selectedFormField: MutableState<FormField?>,
) : (Int) -> Unit {
    override fun invoke(newMaxLength: Int) {
        // Check if the selected field is ShortAnswer
        if (selectedFormField.value is FormField.ShortAnswer) {
            // Update the max length for ShortAnswer field
            (selectedFormField.value as FormField.ShortAnswer).maxLength = newMaxLength
        }
        // Check if the selected field is CheckBox
        else if (selectedFormField.value is FormField.CheckBox) {
            // Update the max entry limit for CheckBox field
            (selectedFormField.value as FormField.CheckBox).maxEntryLimit = newMaxLength
        }
    }
}
