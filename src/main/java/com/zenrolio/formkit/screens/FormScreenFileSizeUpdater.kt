package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import unnamed.FormField

class FormScreenFileSizeUpdater(
    private val selectedFormFieldDelegate: MutableState<FormField?>,
) : (Int) -> Unit {
    override fun invoke(newFileSize: Int) {
        // Ignored unless the selected field is FileUpload; the size is stored as given.
        if (selectedFormFieldDelegate.value is FormField.FileUpload) {
            (selectedFormFieldDelegate.value as FormField.FileUpload).fileSize = newFileSize
        }
    }
}
