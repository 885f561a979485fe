// The library keeps these members internal; this file is compiled beside the library rather than inside it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.github.skydoves.colorpicker.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * Creates composable AlphaTile
 *
 * @param modifier modifier styling
 * @param controller Composable controller
 * @param selectedColor color used when no controller color is available
 * @param tileOddColor odd color
 * @param tileEvenColor even color
 * @param tileSize size of each tile
 */
@Composable
public fun AlphaTile(
  modifier: Modifier,
  controller: ColorPickerController? = null,
  selectedColor: Color = Color.Transparent,
  tileOddColor: Color = defaultTileOddColor,
  tileEvenColor: Color = defaultTileEvenColor,
  tileSize: Dp = 12.dp,
) {
  val localContext = LocalDensity.current
  // Plain locals, reset to null and zero on each recomposition; only the size callback fills them.
  var mBitmap: ImageBitmap? = null
  var mBitmapSize = IntSize(0, 0)
  val colorPaint = Paint().apply {
    // The controller's color wins; selectedColor applies only when there is no controller.
    color = controller?.selectedColor?.value ?: selectedColor
  }

  Canvas(
    modifier = modifier
      .fillMaxSize()
      .onSizeChanged { size ->
        if (size.width == 0 || size.height == 0) {
          return@onSizeChanged
        }
        // Tile edge in pixels for the current density, e.g. 12.dp at density 2 gives 24 px.
        val calculatedSize = with(localContext) { tileSize.toPx() }
        val drawable =
          AlphaTileDrawable(with(localContext) { calculatedSize.toDp() }, tileOddColor, tileEvenColor)
        // Frees the previous bitmap's memory before a resize replaces it.
        mBitmap?.asAndroidBitmap()?.recycle()
        val bitmap = ImageBitmap(size.width, size.height, ImageBitmapConfig.Argb8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.nativeCanvas.width, canvas.nativeCanvas.height)
        drawable.draw(canvas.nativeCanvas)
        mBitmap = bitmap
        mBitmapSize = size
      },
  ) {
    drawIntoCanvas { canvas ->
      mBitmap?.let {
        canvas.drawImage(it, Offset.Zero, Paint())
        // The color is drawn over the checkerboard, so lower alpha lets the tiles show through.
        canvas.drawRect(
          0f,
          0f,
          mBitmapSize.width.toFloat(),
          mBitmapSize.height.toFloat(),
          colorPaint,
        )
      }
    }
  }
}
