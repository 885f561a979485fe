/*
 * Ignores its integer argument and always returns -20.
 */
package com.zenrolio.formkit.screens

internal object IntToNegativeTwentyAlt : (Int) -> Int {
    override fun invoke(value: Int): Int = -20
}
