/*
 * Adds a bearer token to outgoing requests that need one. AuthorizationType, read from the
 * request, decides whether the session's current token is attached or the request passes
 * unchanged.
 */
package pm.spin.network.interceptors

import java.io.IOException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import pm.spin.spin_core.session.AuthorizationType
import pm.spin.spin_core.session.SessionManager

class AuthInterceptor @Inject constructor(private val sessionManager: SessionManager) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val requiredAuth = AuthorizationType.fromRequest(chain.request())
    val updatedRequest: Request = when (requiredAuth) {
      AuthorizationType.ACCESS_TOKEN -> chain.request().newBuilder().apply {
        // addHeader appends rather than replaces, so an Authorization header already on the
        // request stays next to this one.
        addHeader("Authorization", "Bearer ${sessionManager.authToken}")
      }.build()

      AuthorizationType.NONE -> chain.request()
    }
    return chain.proceed(updatedRequest)
  }
}
