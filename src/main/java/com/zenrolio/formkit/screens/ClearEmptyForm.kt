/*
 * Resets the empty-form flag and the empty-question flag that SaveFormAction raises, as a
 * no-argument callback.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ClearEmptyForm(
    private val isEmpty: MutableState<Boolean>,
    private val hasEmptyQuestion: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isEmpty.value = false
        hasEmptyQuestion.value = false
    }

}
