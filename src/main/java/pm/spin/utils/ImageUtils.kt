package pm.spin.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Reduces the size of the image
 * @param maxWidth maximum width used for the pixel budget
 * @param maxHeight maximum height used for the pixel budget
 */
fun Bitmap.reduceBitmapSize(maxWidth: Int, maxHeight: Int): Bitmap {
    // Scales both sides by 1/sqrt(ratio) to fit the pixel budget and keep the aspect ratio. For
    // example, 4000x3000 against 2000x1500 gives ratio 4 and a 2000x1500 result. Within budget,
    // returns this.
    val maxPixels = maxWidth * maxHeight
    val requestedSize = height * width.toDouble()
    val ratio = requestedSize / maxPixels
    var bitmap = this
    if (ratio > 1) {
        bitmap = Bitmap.createScaledBitmap(
            bitmap,
            (width / sqrt(ratio)).roundToInt(),
            (height / sqrt(ratio)).roundToInt(),
            true
        )
    }
    return bitmap
}


/**
 * Rotates bitmap by the degree
 * @param degree degree to rotate bitmap by
 * @return rotated img
 */
fun Bitmap.rotateImageIfRequired(degree: Int): Bitmap {
    // Zero returns the same instance, not a new bitmap.
    if (degree == 0) return this
    val matrix = Matrix()
    matrix.postRotate(degree.toFloat())
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
