/*
 * Builds a ZXing bitmap from the camera frame's first plane, read as luminance data and binarized
 * with HybridBinarizer.
 */
package pm.spin.spin_core.service

import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.nio.ByteBuffer

internal class BinaryBitmapFactoryImpl : BinaryBitmapFactory {

    override fun create(image: ImageProxy): BinaryBitmap {
        val buffer: ByteBuffer = image.planes[0].buffer
        val data: ByteArray = buffer.toByteArray()
        // Row stride is used as the data width, so the padding bytes past image.width in each row
        // are cropped out.
        val source = PlanarYUVLuminanceSource(data, image.planes[0].rowStride, image.height, 0, 0, image.width, image.height, false)
        return BinaryBitmap(HybridBinarizer(source))
    }
}
