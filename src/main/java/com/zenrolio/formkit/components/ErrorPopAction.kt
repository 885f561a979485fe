/*
 * Shared () -> Unit instance that does nothing when it is called.
 */
package com.zenrolio.formkit.components

internal object ErrorPopAction : () -> Unit {
    override fun invoke() = Unit
}
