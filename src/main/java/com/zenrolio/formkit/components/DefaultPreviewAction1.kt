/*
 * Stateless function object whose invoke does nothing and returns Unit.
 */
package com.zenrolio.formkit.components

internal object DefaultPreviewAction1 : () -> Unit {
    override fun invoke() = Unit
}
