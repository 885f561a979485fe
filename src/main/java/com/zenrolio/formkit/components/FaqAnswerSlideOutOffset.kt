package com.zenrolio.formkit.components

internal object FaqAnswerSlideOutOffset : (Int) -> Int {
    /**
     * Ignores its argument and returns -20 for every height.
     */
    override fun invoke(fullHeight: Int): Int = -20
}
