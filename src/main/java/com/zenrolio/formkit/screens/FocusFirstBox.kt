/*
 * Focus-properties callback for the first box: moving forward goes to item2 and moving back goes
 * to item1.
 */
package com.zenrolio.formkit.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusFirstBox(
    private val item2: FocusRequester,
    private val item1: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.next = item2
        focusProperties.previous = item1
    }
}
