/*
 * Sets the file size limit on the selected field when it is a FileUpload; a null selection or any
 * other field kind is ignored.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import unnamed.FormField

class FormScreenFileSizeUpdater(
    private val selectedFormField: MutableState<FormField?>,
) : (Int) -> Unit {
    override fun invoke(newFileSize: Int) {
        // Changes the held field object in place and leaves the state itself unassigned.
        if (selectedFormField.value is FormField.FileUpload) {
            (selectedFormField.value as FormField.FileUpload).fileSize = newFileSize
        }
    }
}
