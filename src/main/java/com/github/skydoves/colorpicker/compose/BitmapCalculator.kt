package com.github.skydoves.colorpicker.compose

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import androidx.compose.ui.unit.IntSize

internal object BitmapCalculator {

  /**
   * Return a bitmap fitted to specific source size.
   *
   * @param bitmap source bitmap.
   * @param size destination bitmap's size.
   * @return [Bitmap] fitted bitmap.
   */
  internal fun scaleBitmap(bitmap: Bitmap, size: IntSize): Bitmap {
    // Matching sizes still give a copy, so the result is always a separate bitmap from the source.
    return if (size.height == bitmap.height && size.width == bitmap.width) {
      bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, bitmap.isMutable)
    } else Bitmap.createScaledBitmap(bitmap, size.width, size.height, false)
  }

  /**
   * Return a bitmap cropped to specific source size.
   *
   * @param bitmap source bitmap.
   * @param size destination bitmap's size.
   * @return [Bitmap] cropped bitmap.
   */
  internal fun cropBitmap(bitmap: Bitmap, size: IntSize): Bitmap {
    // Keeps aspect ratio: scales to cover the size, then center-crops what overflows.
    return ThumbnailUtils.extractThumbnail(bitmap, size.width, size.height)
  }

  /**
   * Return a bitmap inside the size.
   *
   * @param bitmap source bitmap.
   * @param size destination bitmap's size.
   * @return [Bitmap] fitted bitmap.
   */
  internal fun inside(bitmap: Bitmap, size: IntSize): Bitmap {
    // Only a bitmap smaller on both sides returns as the same instance; otherwise it is stretched
    // to exactly size, e.g. 100x50 into 80x80 becomes 80x80.
    return if (bitmap.width < size.width && bitmap.height < size.height) {
      bitmap
    } else scaleBitmap(bitmap, size)
  }
}
