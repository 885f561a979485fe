/*
 * Singleton Boolean callback that ignores the checked value and returns Unit.
 */
package com.zenrolio.formkit.components

internal object DefaultPreviewToggle5 : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = Unit
}
