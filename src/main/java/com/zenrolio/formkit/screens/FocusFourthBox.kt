/*
 * Focus-properties callback for the fourth box: moving back goes to item3 and moving forward goes
 * to item4.
 */
package com.zenrolio.formkit.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusFourthBox(
    private val item3: FocusRequester,
    private val item4: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.previous = item3
        focusProperties.next = item4
    }
}
