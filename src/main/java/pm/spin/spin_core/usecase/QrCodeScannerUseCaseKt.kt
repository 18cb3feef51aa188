@file:JvmName("QrCodeScannerUseCaseKt")

package pm.spin.spin_core.usecase

/**
 * The digits of a vehicle number; QrCodeScannerUseCaseImpl checks codes against it.
 */
internal const val QR_CODE_LENGTH = 7
