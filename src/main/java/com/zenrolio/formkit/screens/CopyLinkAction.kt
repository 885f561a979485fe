/*
 * Copies the current link text to the clipboard as an AnnotatedString, then sets the shared copied
 * flag to true so observers of that state recompose.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyLinkAction(
    private val clipboardManager: ClipboardManager,
    private val link: MutableState<String>,
    private val isCopied: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        clipboardManager.setText(AnnotatedString(link.value))
        isCopied.value = true
    }
}
