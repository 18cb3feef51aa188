/*
 * Sets fixed client headers, an optional device ID header and a signature header on every request.
 * The signature is computed from the request body, which is written into a buffer and read back as
 * UTF-8 before it is signed.
 */
package pm.spin.network.interceptors

import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

import pm.spin.di.NativeDeviceID
import unnamed.Obfuscator

/**
 * Adds client HTTP headers with a request signature to every request.
 */

class HeaderRequestInterceptor @Inject constructor(
  @NativeDeviceID val nativeDeviceID: String
) : Interceptor {

  @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    // header replaces any value of the same name, so these values override any the caller set.
    val updatedRequest = chain.request().newBuilder()
      .header("x-spin-request-source", "spin_mobile")
      .header("x-spin-client-version", "2.61.0")
      .header("x-spin-client-build", "100438")

    if (nativeDeviceID.isNotEmpty()) {
      updatedRequest.header("NATIVE_DEVICE_ID", nativeDeviceID)
    }

    // The signature covers only the original request's body, so the headers set above do not
    // change it.
    updatedRequest.header(
      "x-spin-request-signature",
      getSignatureFor(getBodyAsString(chain.request()))
    )
    return chain.proceed(updatedRequest.build())
  }

  @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
  private fun getSignatureFor(input: String): String = Obfuscator().signature(input)

  @Throws(IOException::class)
  private fun getBodyAsString(request: Request): String {
    val requestCopy: Request = request.newBuilder().build()
    val buffer = Buffer()
    requestCopy.body?.writeTo(buffer)
    return buffer.readUtf8()
  }
}
