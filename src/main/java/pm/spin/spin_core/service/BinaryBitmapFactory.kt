/*
 * Contract for turning a camera frame into a ZXing bitmap for decoding.
 */
package pm.spin.spin_core.service

import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap

interface BinaryBitmapFactory {
    fun create(image: ImageProxy): BinaryBitmap
}
