/*
 * Replaces the allowed file types on the selected field when it is a FileUpload; a null selection
 * or any other field kind is ignored.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import unnamed.FormField

class FormScreenFileTypeUpdater(
    private val selectedFormField: MutableState<FormField?>,
) : (List<String>) -> Unit {
    override fun invoke(newFileTypes: List<String>) {
        // Changes the held field object in place and leaves the state itself unassigned.
        if (selectedFormField.value is FormField.FileUpload) {
            (selectedFormField.value as FormField.FileUpload).fileType = newFileTypes
        }
    }
}
