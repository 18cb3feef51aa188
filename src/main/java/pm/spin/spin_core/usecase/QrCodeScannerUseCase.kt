package pm.spin.spin_core.usecase

import android.content.Context
import androidx.camera.core.Preview
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.StateFlow

/**
 * The UI reads everything from [state] and reports events here; scanning only becomes active once
 * [onScanQrCode] is requested and camera permission is held.
 */
interface QrCodeScannerUseCase {

    // region States

    val state: StateFlow<QrCodeScannerState>

    // endregion

    // region Events

    /** Use this function when the camera permission is granted. */
    fun onCameraPermissionGranted()

    /** Use this function to complete the permission request. */
    fun onCameraPermissionCompleted()

    /** Use this function to request the QR code scanner. */
    fun onScanQrCode()

    /** Use this function when the user closes the QR code scanner. */
    fun onQrCodeScannerClose()

    /** Use this function when the QR code text changes. */
    fun onQrCodeChange(qrCode: String)

    /** Use this function to set up the camera surface provider. */
    fun onCameraSurfaceProvider(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        executor: Executor,
        surfaceProvider: Preview.SurfaceProvider
    )

    /** Use this function to toggle the camera flash [QrCodeScannerState.isTorchOn]. */
    fun onTorchClick()

    // endregion
}
