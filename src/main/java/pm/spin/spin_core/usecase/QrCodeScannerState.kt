package pm.spin.spin_core.usecase

import pm.spin.spin_core.service.PermissionState

/**
 * State class which determines the state of the QR code scanner.
 * @property cameraPermission, describes the current [PermissionState] of the camera, to request
 * permissions.
 * @property qrCode, describes the input to the QR code field.
 * @property qrCodeIsValid, determines if the [qrCode] has any errors.
 * @property isTorchOn, determines if the flash light is on.
 * @property hasFlashUnit, determines if the current device has a flash unit.
 * @property _scanQrCode, determines if the QR code scanner is scanning.
 */
data class QrCodeScannerState(
    val cameraPermission: PermissionState,
    val qrCode: String,
    val qrCodeIsValid: Boolean,
    val isTorchOn: Boolean,
    val hasFlashUnit: Boolean,
    private val _scanQrCode: Boolean
) {

    /**
     * Determines whether the QR code scanner should scan for QR codes or not. This variable primary
     * is used as the trigger for the scanner.
     */
    val scanQrCode: Boolean
        get() = _scanQrCode && cameraPermission.permission
}
