/*
 * Builds a no-argument callback that later calls removeOption with the index captured at creation.
 */
package com.zenrolio.formkit.components

internal fun RemoveOptionAction(
    removeOption: (Int) -> Unit,
    index: Int
): () -> Unit = {
    removeOption(index)
}
