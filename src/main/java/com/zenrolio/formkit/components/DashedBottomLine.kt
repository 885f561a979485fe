/*
 * A draw callback, passed wherever a (DrawScope) -> Unit fits, that strokes 2px black dashes at y
 * equal to the full height.
 */
package com.zenrolio.formkit.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Draws a dashed line along the bottom edge: 10px dashes every 15px.
object DashedBottomLine : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val width = scope.size.width
        val y = scope.size.height

        var startX = 0f
        // For example, a width of 95 gives dashes starting at 0, 15, …, 90, and the last one ends
        // at 100, past the width.
        while (startX < width) {
            scope.drawLine(
                color = Color.Black,
                start = Offset(startX, y),
                end = Offset(startX + 10f, y),
                strokeWidth = 2f
            )
            startX += 15f
        }
    }
}
