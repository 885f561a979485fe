/*
 * A singleton no-argument callback; invoking it does nothing and returns Unit.
 */
package com.zenrolio.formkit.components

object FAQsEmptyAction: () -> Unit {
    override fun invoke() {
    }
}
