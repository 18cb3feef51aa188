package unnamed

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.experimental.xor

class Obfuscator(private val salt: String = "ObfuscatorNSObject") {

    // Placeholder: the key bytes, XOR-obfuscated with the default salt
    private val obfuscatedKey = arrayOf(
        0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0
    ).map { it.toByte() }.toTypedArray()

    fun bytesByObfuscatingString(string: String): Array<Byte> {
        var saltIndex: Int = 0
        val bytes = string.toByteArray(Charsets.UTF_8)
        val saltBytes = salt.toByteArray(Charsets.UTF_8)
        val saltBytesCount = saltBytes.count()
        val result = mutableListOf<Byte>()

        for (byte in bytes) {
            // The salt repeats by index modulo its length: with the 18-byte default salt, input
            // byte 18 is XORed with salt byte 0 again.
            result.add(byte.xor(saltBytes[saltIndex % saltBytesCount]))
            saltIndex += 1
        }

        return result.toTypedArray()
    }

    private fun reveal(key: Array<Byte>): String {
        var saltIndex = 0
        val saltBytes = salt.toByteArray(Charsets.UTF_8)
        val saltBytesCount = saltBytes.count()
        val result = mutableListOf<Byte>()

        for (byte in key) {
            result.add(byte.xor(saltBytes[saltIndex % saltBytesCount]))
            saltIndex++
        }

        return String(result.toByteArray())

    }

    private fun hmac(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val dataBytes = data.toByteArray(Charsets.UTF_8)
        val rawHmac = mac.doFinal(dataBytes)

        // Each byte becomes two lowercase hex digits, so a 32-byte SHA-256 MAC always gives a
        // 64-character string.
        return rawHmac.toStringHex()
    }

    private fun ByteArray.toStringHex(): String {
        return this.joinToString("") { "%02x".format(it) }
    }

    fun signature(string: String): String {
        return hmac(string, Obfuscator().reveal(obfuscatedKey))
    }
}
