/*
 * Resets both empty-question flags; SaveFormAction only ever sets hasEmptyQuestion to true and
 * never back to false.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

class ClearQuestionEmpty(
    private val isQuestionEmpty: MutableState<Boolean>,
    private val hasEmptyQuestion: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isQuestionEmpty.value = false
        hasEmptyQuestion.value = false
    }

}
