/*
 * Singleton no-argument callback; calling it has no effect whatsoever.
 */
package com.zenrolio.formkit.components

internal object BasicPlanEmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
