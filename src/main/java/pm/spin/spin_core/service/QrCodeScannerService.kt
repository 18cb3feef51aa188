/*
 * Declares the scanner contract and a shared ZXing reader limited to QR and Data Matrix codes.
 */
package pm.spin.spin_core.service

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

private val FORMATS = listOf(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX)

/**
 * Hints are set once here, so every analyzer using this default shares one instance that searches
 * only these two formats.
 */
internal val defaultReader = MultiFormatReader().apply {
    setHints(mutableMapOf<DecodeHintType, List<BarcodeFormat>>().apply {
        set(DecodeHintType.POSSIBLE_FORMATS, FORMATS)
    })
}

interface QrCodeScannerService {

    fun setup(
        context: Context,
        coroutineScope: CoroutineScope,
        lifecycleOwner: LifecycleOwner,
        executor: Executor,
        processCameraProvider: ProcessCameraProvider,
        surfaceProvider: Preview.SurfaceProvider
    ): Camera

    /**
     * The flow is nullable, so collectors must handle null as well as decoded text.
     */
    val qrCode: Flow<String?>
}
