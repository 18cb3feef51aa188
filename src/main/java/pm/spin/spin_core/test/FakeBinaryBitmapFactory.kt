/*
 * Returns one fixed ZXing BinaryBitmap from create regardless of the camera frame passed in.
 */
package pm.spin.spin_core.test

import androidx.camera.core.ImageProxy

import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

import pm.spin.spin_core.service.BinaryBitmapFactory

/**
 * The default bitmap wraps a zero-width, zero-height luminance source over an empty byte array.
 */
class FakeBinaryBitmapFactory(
    private val binaryBitmap: BinaryBitmap = BinaryBitmap(
        HybridBinarizer(PlanarYUVLuminanceSource(byteArrayOf(), 0, 0, 0, 0, 0, 0, false))
    )
): BinaryBitmapFactory {
    override fun create(image: ImageProxy): BinaryBitmap = binaryBitmap
}
