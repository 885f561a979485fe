/*
 * Ignores its integer argument and always returns 0.
 */
package com.zenrolio.formkit.screens

internal object ZeroIntMapperAlt : (Int) -> Int {
    override fun invoke(full: Int) = 0
}
