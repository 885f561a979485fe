/*
 * Focus-properties callback for the second box: moving forward goes to item3 and moving back goes
 * to item1.
 */
package com.zenrolio.formkit.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusSecondBox(
    private val item3: FocusRequester,
    private val item1: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.next = item3
        focusProperties.previous = item1
    }
}
