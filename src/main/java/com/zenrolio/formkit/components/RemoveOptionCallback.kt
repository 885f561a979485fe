/*
 * Wraps removeOption and a fixed index into a no-argument callback, with the same body as
 * RemoveOptionAction.
 */
package com.zenrolio.formkit.components

internal fun RemoveOptionCallback(
    removeOption: (Int) -> Unit,
    index: Int
): () -> Unit = {
    removeOption(index)
}
