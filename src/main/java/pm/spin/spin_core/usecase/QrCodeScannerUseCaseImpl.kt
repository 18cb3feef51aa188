package pm.spin.spin_core.usecase

import android.content.Context
import androidx.camera.core.CameraControl
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pm.spin.spin_core.service.PermissionService
import pm.spin.spin_core.service.PermissionServiceImpl
import pm.spin.spin_core.service.PermissionState
import pm.spin.spin_core.service.QrCodeScannerService

/**
 * A use case class that injects [QrCodeScannerService] to scan QR codes, and monitors the
 * input to the QR code scanner. This class uses the device camera permission.
 * @property cameraPermissionService, used to monitor and request camera permission.
 * @property codeScannerService, used to monitor the input entered on the QR code scanner.
 */
class QrCodeScannerUseCaseImpl(
    private val coroutineScope: CoroutineScope,
    private val codeScannerService: QrCodeScannerService,
    private val cameraPermissionService: PermissionService = PermissionServiceImpl()
) : QrCodeScannerUseCase {

    // region Variables

    /** Only connects to the CameraX library using a context on [onCameraSurfaceProvider]. */
    private var cameraControl: CameraControl? = null

    /**
     * Starts with permission denied, scanner off, and an empty code counted as valid.
     */
    private val stateFlow = MutableStateFlow(
        QrCodeScannerState(
            cameraPermission = PermissionState(false, false),
            qrCode = "",
            qrCodeIsValid = true,
            isTorchOn = false,
            hasFlashUnit = false,
            _scanQrCode = false
        )
    )

    override val state: StateFlow<QrCodeScannerState> = stateFlow.asStateFlow()

    // endregion

    // region Lifecycle

    init {
        // Both collectors run as long as coroutineScope lives; cancelling it stops permission and
        // scan updates.
        coroutineScope.launch {
            cameraPermissionService.state.collect { permissionState ->
                collectCameraPermissionState(permissionState)
            }
        }

        coroutineScope.launch {
            codeScannerService.qrCode.collect { results ->
                collectQrCodeScannerResults(results)
            }
        }
    }

    // endregion

    // region QrCodeScannerUseCase

    override fun onCameraPermissionGranted() {
        cameraPermissionService.onPermissionGranted()
    }

    override fun onCameraPermissionCompleted() {
        cameraPermissionService.onPermissionCompleted()
    }

    override fun onScanQrCode() {
        // Sets the scan flag before requesting permission, so the scanner opens as soon as a
        // granted permission state is collected.
        stateFlow.tryEmit(stateFlow.value.copy(_scanQrCode = true))
        cameraPermissionService.onRequestPermission()
    }

    override fun onQrCodeScannerClose() {
        // cameraControl stays null until the surface provider is set up, so the torch call is
        // skipped before then.
        cameraControl?.enableTorch(false)
        stateFlow.tryEmit(stateFlow.value.copy(isTorchOn = false, _scanQrCode = false))
    }

    override fun onQrCodeChange(qrCode: String) {
        val result = validateQrCode(qrCode)
        // An empty field is valid, so clearing the input removes the error.
        stateFlow.tryEmit(stateFlow.value.copy(qrCode = qrCode, qrCodeIsValid = result.isSuccess))
    }

    override fun onCameraSurfaceProvider(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        executor: Executor,
        surfaceProvider: Preview.SurfaceProvider
    ) {
        val processCameraProvider = ProcessCameraProvider.getInstance(context)
        // The listener runs on executor once the provider future completes, so get() returns
        // without waiting.
        processCameraProvider.addListener({
            val provider = processCameraProvider.get()
            val camera = codeScannerService.setup(
                context = context,
                coroutineScope = coroutineScope,
                lifecycleOwner = lifecycleOwner,
                executor = executor,
                processCameraProvider = provider,
                surfaceProvider = surfaceProvider
            )
            cameraControl = camera.cameraControl
            // Reads state.value inside the callback so updates made while the provider was loading
            // are kept.
            stateFlow.tryEmit(
                state.value.copy(hasFlashUnit = camera.cameraInfo.hasFlashUnit())
            )
        }, executor)
    }

    override fun onTorchClick() {
        val isTorchOn = state.value.isTorchOn.not()
        val updatedState = state.value.copy(isTorchOn = isTorchOn)

        /** Ensure torch button state is updated before logic. */
        stateFlow.tryEmit(updatedState)

        // Without cameraControl only the flag toggles; the hardware torch is unchanged.
        cameraControl?.enableTorch(updatedState.isTorchOn)
    }

    // endregion

    // region Collectors

    /** A collector that stores the latest camera [PermissionState] in the [state]. */
    internal fun collectCameraPermissionState(permissionState: PermissionState) {
        stateFlow.tryEmit(state.value.copy(cameraPermission = permissionState))
    }

    internal fun collectQrCodeScannerResults(qrCode: String?) {
        // Do not update the state if there are no QR codes.
        if (qrCode.isNullOrBlank()) return

        val qrCodeValidation = validateQrCode(qrCode)

        if (qrCodeValidation.isFailure) {
            // An invalid scan clears the field and flags an error but keeps the scanner open.
            stateFlow.tryEmit(state.value.copy(qrCode = "", qrCodeIsValid = false))
            return
        }

        // If QR code is valid, turn off the flash light and close the QR code scanner.
        cameraControl?.enableTorch(false)
        stateFlow.tryEmit(
            state.value.copy(
                qrCode = qrCode, qrCodeIsValid = true, isTorchOn = false, _scanQrCode = false
            )
        )
    }

    // endregion

    // region Helpers

    /** A non-empty QR code is valid only if it is a number of QR_CODE_LENGTH digits. */
    private fun validateQrCode(qrCode: String): Result<Unit> {
        // "1234567" passes, "12a" and "123456" fail, "" passes.
        return runCatching {
            if (qrCode.isNotEmpty()) {
                qrCode.toInt()
                require(qrCode.length == QR_CODE_LENGTH)
            }
        }
    }

    // endregion
}
