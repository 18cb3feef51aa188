/*
 * Provides a QrCodeScannerUseCase whose state is fixed. The StateFlow holds the constructor value
 * and every event handler is empty, so UI can be rendered against one state while user actions
 * change nothing.
 */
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
 * Default state has an empty, valid code and the scanner requested, with flash unit and torch
 * both off.
 */
class FakeQrCodeScannerUseCase(
    stateInitialValue: QrCodeScannerState = QrCodeScannerState(
        qrCode = "",
        cameraPermission = PermissionState(false, false),
        _scanQrCode = true,
        qrCodeIsValid = true,
        hasFlashUnit = false,
        isTorchOn = false
    ),
) : QrCodeScannerUseCase {

    /**
     * It is exposed as a read-only StateFlow and no handler writes to it, so the value stays
     * stateInitialValue for the object's lifetime.
     */
    override val state: StateFlow<QrCodeScannerState> = MutableStateFlow(stateInitialValue)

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

    /**
     * Typed input is dropped, so state.value.qrCode stays at its initial value.
     */
    override fun onQrCodeChange(qrCode: String) {
    }

    override fun onQrCodeScannerClose() {
    }
}
