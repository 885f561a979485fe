package com.github.skydoves.colorpicker.compose

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import androidx.compose.ui.unit.IntSize

// This object takes the place of the served package's own BitmapCalculator on the class path, so
// its members carry the JVM names that the package's compiled callers (ColorPickerController,
// HsvColorPicker) look up.
internal object BitmapCalculator {

  /**
   * Return a bitmap fitted to specific source size.
   *
   * @param bitmap source bitmap.
   * @param size destination bitmap's size.
   * @return [Bitmap] fitted bitmap.
   */
  @JvmName("scaleBitmap-O0kMr_c\$colorpicker_compose_release")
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
  @JvmName("cropBitmap-O0kMr_c\$colorpicker_compose_release")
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
  @JvmName("inside-O0kMr_c\$colorpicker_compose_release")
  internal fun inside(bitmap: Bitmap, size: IntSize): Bitmap {
    // Only a bitmap smaller on both sides returns as the same instance; otherwise it is stretched
    // to exactly size, e.g. 100x50 into 80x80 becomes 80x80.
    return if (bitmap.width < size.width && bitmap.height < size.height) {
      bitmap
    } else scaleBitmap(bitmap, size)
  }
}
