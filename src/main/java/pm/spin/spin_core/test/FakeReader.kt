/*
 * Implements ZXing's Reader for tests. Both decode overloads ignore the image and hints, and
 * either throw the configured exception or return a QR_CODE result with the configured text.
 */
package pm.spin.spin_core.test

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.ResultPoint

class FakeReader(private val qrCode: String = "", private val exception: Throwable? = null) :
    Reader {
    override fun decode(image: BinaryBitmap?): Result {
        // A non-null exception always wins, so the text is never returned in that case.
        exception?.let { throw it }
        return Result(qrCode, ByteArray(0), arrayOf<ResultPoint>(), BarcodeFormat.QR_CODE)
    }

    override fun decode(image: BinaryBitmap?, hints: MutableMap<DecodeHintType, *>?): Result {
        return decode(image)
    }

    override fun reset() {
    }
}
