package com.zenrolio.formkit.components

internal object FaqItemIndex3 : (Int) -> Int {
    /**
     * Ignores its argument and returns -20 for every index.
     */
    override fun invoke(it: Int): Int = -20
}
