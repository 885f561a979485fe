/*
 * A module-internal singleton callback that takes no arguments and does nothing when invoked.
 */
package com.zenrolio.formkit.components

internal object FileSizeEmptyAction : () -> Unit {
    override fun invoke() {}
}
