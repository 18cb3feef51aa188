/*
 * Runs when OkHttp reports a rejected response. It refreshes the token through the user
 * repository, saves the new JWT in the session and returns the original request with the new
 * bearer header so that OkHttp retries it.
 */
package pm.spin.network.interceptors

import javax.inject.Inject
import javax.inject.Provider

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import pm.spin.spin_core.repositories.UserRepositoryImpl
import pm.spin.spin_core.session.SessionManager

import retrofit2.HttpException

/**
 * Refreshes the access token when a request is rejected and retries it with the new token.
 * A failed refresh response clears the session.
 */
class OAuth2Authenticator @Inject constructor(
  private val refreshTokenService: Provider<UserRepositoryImpl>,
  private val sessionManager: SessionManager
) : Authenticator {

  @Synchronized
  override fun authenticate(route: Route?, response: Response): Request? {
    return try {
      val result = refreshTokenService.get().refreshAuthToken(sessionManager.getAuthTokens())

      val jwt = result.body()?.jwt
      // A successful response whose jwt is missing or empty also counts as a failure and clears
      // the session.
      if (result.isSuccessful && jwt?.isNotEmpty() == true) {
        sessionManager.authToken = jwt
        response
          .request
          .newBuilder()
          .removeHeader("Authorization")
          .addHeader(
            "Authorization",
            "Bearer ${sessionManager.authToken}"
          )
          .build()
      } else {
        throw HttpException(result)
      }
    } catch (throwable: Throwable) {
      // Only HTTP failures clear the session. Other throwables just return null, so OkHttp stops
      // retrying and delivers the rejected response.
      if (throwable is HttpException) onSessionExpiration()
      null
    }
  }

  private fun onSessionExpiration() {
    sessionManager.clear()
  }
}
