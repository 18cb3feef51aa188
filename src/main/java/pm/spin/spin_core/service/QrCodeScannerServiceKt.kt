package pm.spin.spin_core.service

import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import java.nio.ByteBuffer

private val defaultReader = MultiFormatReader().also {
	it.setHints(
		mapOf(
			DecodeHintType.POSSIBLE_FORMATS to arrayListOf(BarcodeFormat.QR_CODE),
		)
	)
}

/**
 * Rewinding first copies from position zero up to the limit, whatever was read before.
 */
private fun ByteBuffer.toByteArray() : ByteArray {
	// Rewind the buffer to zero
	rewind()

	val data = ByteArray(remaining())
	get(data)

	// Return the byte array
	return data
}
