/*
 * Replaces the option list of the selected field when it is a multiple-choice, checkbox or
 * dropdown field, and leaves other field types untouched.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import unnamed.FormField

class OnOptionsChanged(
    private val selectedFormField: MutableState<FormField?>
) : (List<String>) -> Unit {

    override fun invoke(newOptions: List<String>) {
        // Each branch copies the incoming list into a new mutable list, so later changes to the
        // caller's list do not reach the field.
        when (selectedFormField.value) {
            is FormField.MCQ -> {
                val mcq = selectedFormField.value as? FormField.MCQ
                mcq?.options = newOptions.toMutableList()
            }

            is FormField.CheckBox -> {
                val checkBox = selectedFormField.value as? FormField.CheckBox
                checkBox?.options = newOptions.toMutableList()
            }

            is FormField.DropDown -> {
                val dropDown = selectedFormField.value as? FormField.DropDown
                dropDown?.options = newOptions.toMutableList()
            }

            else -> Unit // No change needed for other types
        }
    }
}
