package com.zenrolio.formkit.screens

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

// Rotation Animation Spec
private val RotateTransitionSpec: @Composable Transition.Segment<Boolean>.() -> FiniteAnimationSpec<Float> = {
    tween<Float>(durationMillis = 300)
}
