/*
 * Copies each keyboard visibility report into a shared boolean holder, overwriting the previous
 * value.
 */
package com.zenrolio.formkit.screens

import kotlin.jvm.internal.Ref

class OnKeyboardVisibilityChanged(
    private val isKeyboardVisible: Ref.BooleanRef
) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        isKeyboardVisible.element = isVisible
    }

}
