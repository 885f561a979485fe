/*
 * Marks the selected form field as required; a null selection throws instead of being skipped.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import unnamed.FormField

internal class MarkFieldRequired(
    private val selectedFormField: MutableState<FormField?>,
) : () -> Unit {

    override fun invoke() {
        selectedFormField.value!!.required = true
    }
}
