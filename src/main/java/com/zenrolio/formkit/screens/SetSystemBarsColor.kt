package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

/**
 * Colours the status and navigation bars of the activity behind context, with dark bar icons on a
 * light colour; outside an activity (previews) it does nothing.
 */
fun setSystemBarsColor(context: Context, color: Color) {
    val window = (context as? Activity)?.window ?: return
    window.statusBarColor = color.toArgb()
    window.navigationBarColor = color.toArgb()
    val light = color.luminance() > 0.5f
    WindowCompat.getInsetsController(window, window.decorView).apply {
        isAppearanceLightStatusBars = light
        isAppearanceLightNavigationBars = light
    }
}
