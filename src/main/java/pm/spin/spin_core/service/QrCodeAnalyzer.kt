/*
 * CameraX analyzer that decodes each YUV frame with a ZXing reader. It hands any result or error
 * to the callbacks and closes every frame it receives.
 */
package pm.spin.spin_core.service

import android.graphics.ImageFormat.YUV_420_888
import android.graphics.ImageFormat.YUV_422_888
import android.graphics.ImageFormat.YUV_444_888
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.MultiFormatReader
import com.google.zxing.Reader
import com.google.zxing.Result

class QrCodeAnalyzer(
    private val onQrCodesDetected: (result: Result) -> Unit,
    private val onError: (error: Throwable) -> Unit,
    private val reader: Reader = defaultReader,
    private val binaryBitmapFactory: BinaryBitmapFactory = BinaryBitmapFactoryImpl(),
) : ImageAnalysis.Analyzer {

    private val yuvFormats = listOf(YUV_420_888, YUV_422_888, YUV_444_888)

    override fun analyze(image: ImageProxy) {

        // Frames in other formats become errors and are closed at once, because CameraX delivers
        // no further frames until the current one is closed.
        if (image.format !in yuvFormats) {
            onError(ImageProxyInvalidFormat(image.format))
            image.close()
            return
        }

        val bitmap = binaryBitmapFactory.create(image)
        try {
            // A MultiFormatReader decodes with the hints set earlier, such as defaultReader's two
            // formats. Other readers use plain decode. Frames without a code throw, so they reach
            // onError.
            val result = (reader as? MultiFormatReader)?.decodeWithState(bitmap) ?: reader.decode(bitmap)
            onQrCodesDetected(result)
        } catch (error: Throwable) {
            onError(error)
        }
        image.close()
    }

}
