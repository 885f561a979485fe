/*
 * Click callback that shows the date dialog and clears the past-date and missing-date flags.
 * show() returns at once, so the flags clear while the dialog is open.
 */
package com.zenrolio.formkit.screens

import android.app.DatePickerDialog
import androidx.compose.runtime.MutableState

internal class ShowDatePicker(
    private val datePickerDialog: DatePickerDialog,
    private val isDateError: MutableState<Boolean>,
    private val emptyDate: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        datePickerDialog.show()
        if (isDateError.value) isDateError.value = false
        if (emptyDate.value) emptyDate.value = false
    }
}
