/*
 * Holds a linear, one-second `Dp` tween with no delay, for animating a horizontal offset in a
 * Boolean transition.
 */
package com.zenrolio.formkit.screens

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * It ignores the segment's initial and target states, so both directions take the same 1000 ms.
 */
private val OffsetXSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Dp> = {
    tween<Dp>(durationMillis = 1000, delayMillis = 0, easing = LinearEasing)
}
