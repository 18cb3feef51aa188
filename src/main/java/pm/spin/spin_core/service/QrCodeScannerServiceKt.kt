package pm.spin.spin_core.service

import java.nio.ByteBuffer

/**
 * Rewinding first copies from position zero up to the limit, whatever was read before.
 */
internal fun ByteBuffer.toByteArray() : ByteArray {
	// Rewind the buffer to zero
	rewind()

	val data = ByteArray(remaining())
	get(data)

	// Return the byte array
	return data
}
