package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import unnamed.FormField

class FormScreenFileTypeUpdater(
    private val selectedFormFieldDelegate: MutableState<FormField?>,
) : (List<String>) -> Unit {
    override fun invoke(newFileTypes: List<String>) {
        // Only FileUpload fields take file types; any other selected field stays unchanged.
        if (selectedFormFieldDelegate.value is FormField.FileUpload) {
            (selectedFormFieldDelegate.value as FormField.FileUpload).fileType = newFileTypes
        }
    }
}
