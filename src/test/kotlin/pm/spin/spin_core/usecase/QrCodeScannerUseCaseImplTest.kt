/*
 * Builds the QR scanner service and use case with ServiceModule's providers and feeds them frames
 * made from QR matrices. scan() pushes the analyzer's reading into the service's channel, then
 * awaitState() polls the use case's state until a predicate holds. The first test opens the
 * scanner and grants camera permission before sending frames, then checks that a reading is
 * refused or accepted. The second calls the analyzer alone on padded, blank and non-YUV frames.
 */
package pm.spin.spin_core.usecase

import android.graphics.ImageFormat
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pm.spin.spin_core.di.ServiceModule
import pm.spin.spin_core.service.QrCodeScannerServiceImpl
import pm.spin.spin_core.test.FakeImageProxy

/** Camera frames holding a QR code, read by the scanner service's analyzer and judged by the use case, as ServiceModule joins them. */
@RunWith(RobolectricTestRunner::class)
class QrCodeScannerUseCaseImplTest {
    /**
     * The cast to the implementation exposes qrCodeChannel and qrCodeAnalyzer.
     */
    private val service = ServiceModule.providesQrCodeScannerService() as QrCodeScannerServiceImpl
    private val useCase = ServiceModule.providesQrCodeScannerUseCase(
        ServiceModule.provideCoroutineAppScope(), service, ServiceModule.providesCameraPermissionService()
    )

    /** A greyscale YUV frame (its luminance plane, rows [stride] bytes apart) showing [text] as a QR code, or blank. */
    private fun frame(text: String?, stride: Int = 240): ImageProxy {
        val size = 240
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
        // Byte i is column i % stride and row i / stride. Columns at or past 240 are row padding
        // and stay -1, which is 0xFF or white, as do light modules; dark modules are 0. With
        // stride 256 each row ends in 16 padding bytes, and a null matrix gives an all-white
        // frame.
        val luminance = ByteArray(stride * size) { if (it % stride < size && matrix?.get(it % stride, it / stride) == true) 0 else -1 }
        val plane = object : ImageProxy.PlaneProxy {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            // A new wrapper on each call starts at position 0, whatever an earlier reader did to
            // the position.
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        }
        // Every other ImageProxy member is delegated to FakeImageProxy.
        return object : ImageProxy by FakeImageProxy() {
            override fun getWidth() = size
            override fun getHeight() = size
            override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(plane)
        }
    }

    /** Sends a frame's reading as the camera's analyzer does, then waits for the use case's state to [match]. */
    private fun scan(text: String, match: (QrCodeScannerState) -> Boolean): QrCodeScannerState {
        runBlocking { service.qrCodeChannel.send(service.qrCodeAnalyzer(frame(text))) }
        return awaitState(match)
    }

    private fun awaitState(match: (QrCodeScannerState) -> Boolean): QrCodeScannerState {
        // Polls up to 200 times, 10 ms apart (about 2 s), returns the first matching state, and
        // otherwise fails with the last state seen.
        repeat(200) { useCase.state.value.takeIf(match)?.let { return it }; Thread.sleep(10) }
        throw AssertionError("state never matched: ${useCase.state.value}")
    }

    @Test
    fun `a scanned 7-digit vehicle number fills the field and closes the scanner, a wrong one is refused`() {
        useCase.onScanQrCode()
        useCase.onCameraPermissionGranted()
        // Frames count only after scanning is requested and camera permission is granted, so the
        // test waits for scanQrCode before sending any.
        awaitState { it.scanQrCode }

        // A six-digit reading is refused: the field stays empty and the scanner stays open.
        val refused = scan("123456") { !it.qrCodeIsValid }
        assertEquals("", refused.qrCode)
        assertTrue(refused.scanQrCode)

        // Seven digits are accepted, fill the field and close the scanner.
        val read = scan("1234567") { it.qrCode.isNotEmpty() }
        assertEquals("1234567", read.qrCode)
        assertTrue(read.qrCodeIsValid)
        assertFalse(read.scanQrCode)
    }

    @Test
    fun `a frame reads through its row padding, one with no code or not in YUV reads as nothing`() = runBlocking {
        // A stride of 256 adds padding to each row and the code still reads.
        assertEquals("1234567", service.qrCodeAnalyzer(frame("1234567", stride = 256)))
        assertNull(service.qrCodeAnalyzer(frame(null)))
        // A blank frame and a JPEG frame both read as null.
        assertNull(service.qrCodeAnalyzer(FakeImageProxy(ImageFormat.JPEG)))
    }
}
