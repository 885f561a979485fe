/*
 * Click callback that clears the missing-time flag, shows the time dialog, then clears the
 * invalid-time flag. show() returns before any time is picked.
 */
package com.zenrolio.formkit.screens

import android.app.TimePickerDialog
import androidx.compose.runtime.MutableState

internal class ShowTimePicker(
    private val timePickerDialog: TimePickerDialog,
    private val emptyTime: MutableState<Boolean>,
    private val errorTime: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        if (emptyTime.value) emptyTime.value = false
        timePickerDialog.show()
        if (errorTime.value) errorTime.value = false
    }
}
