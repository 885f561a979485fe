/*
 * Callable object whose every invocation resets the shared error flag to false.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

internal class ClearErrorAction(

    private val isError: MutableState<Boolean>

) : () -> Unit {

    override fun invoke() {

        isError.value = false

    }

}
