/*
 * Wraps an onClick callback and forwards each invocation to it unchanged.
 */
package com.zenrolio.formkit.components

internal class ErrorPopClickAction(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() = onClick()
}
