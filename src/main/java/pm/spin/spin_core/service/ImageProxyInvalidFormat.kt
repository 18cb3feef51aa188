/*
 * Error raised when a camera frame is not YUV; its message names the actual format.
 */
package pm.spin.spin_core.service

internal class ImageProxyInvalidFormat(format: Int) : Exception("QRCodeAnalyzer: expected = YUV, actual = $format")
