/*
 * A shared no-argument callback whose invoke does nothing at all.
 */
package com.zenrolio.formkit.screens

internal object NoOpAction :
    () -> Unit {
    override fun invoke() {
    }
}
