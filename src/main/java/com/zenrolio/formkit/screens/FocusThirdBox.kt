/*
 * Focus-properties callback for the third box: moving forward goes to item4 and moving back goes
 * to item2.
 */
package com.zenrolio.formkit.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusThirdBox(
    private val item4: FocusRequester,
    private val item2: FocusRequester,
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.next = item4
        focusProperties.previous = item2
    }
}
