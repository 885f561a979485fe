package com.zenrolio.formkit.screens

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

// Offset Animation Specs for Y-Axis
private val OffsetYSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Dp> = {
    tween<Dp>(durationMillis = 500, delayMillis = 0, easing = LinearEasing)
}
