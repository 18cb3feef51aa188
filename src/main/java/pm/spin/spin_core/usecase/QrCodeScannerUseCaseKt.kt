@file:JvmName("QrCodeScannerUseCaseKt")

package pm.spin.spin_core.usecase

/**
 * Private top-level constant, visible only within this file.
 */
private const val QR_CODE_LENGTH = 7
