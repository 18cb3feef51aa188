package pm.spin.spin_core.test

import android.content.Context
import androidx.camera.core.Preview
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import pm.spin.spin_core.service.PermissionState
import pm.spin.spin_core.usecase.QrCodeScannerState
import pm.spin.spin_core.usecase.QrCodeScannerUseCase

/**
 * Default state has an empty code and the scanner open, with retry, camera availability and torch
 * all off.
 */
class FakeQrCodeScannerUseCase(
    stateInitialValue: QrCodeScannerState = QrCodeScannerState(
        qrCode = "",
        permissionState = PermissionState(false, false),
        openQrCodeScanner = true,
        retry = false,
        cameraIsAvailable = false,
        isTorchOn = false
    ),
) : QrCodeScannerUseCase {

    /**
     * Never changes after construction, because every event handler below is a no-op. To test
     * another state, pass a different initial value.
     */
    override val state: StateFlow<QrCodeScannerState> = MutableStateFlow(stateInitialValue)

    /**
     * All handlers are deliberately empty.
     */
    override fun onScanQrCode() {
    }

    override fun onCameraPermissionGranted() {
    }

    override fun onCameraPermissionCompleted() {
    }

    override fun onTorchClick() {
    }

    override fun onCameraSurfaceProvider(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        executor: Executor,
        surfaceProvider: Preview.SurfaceProvider
    ) {
    }

    override fun onQrCodeChange(qrCode: String) {
    }

    override fun onQrCodeScannerClose() {
    }
}
