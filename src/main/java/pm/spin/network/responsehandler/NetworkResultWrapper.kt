/*
 * Represents a network call's outcome as a value: a success payload, a server error with an
 * optional HTTP code and parsed error body, or a connectivity failure.
 */
package pm.spin.network.responsehandler

import pm.spin.models.error.ErrorResponse

/**
 * Defines types of network response.
 */
@Deprecated(
  """
        A cascade effect from [safeApiCall].
        JIRA: https://issues.example/browse/MC-147"
    """
)
sealed class NetworkResultWrapper<out T> {

  data class Success<out T>(val value: T) : NetworkResultWrapper<T>()

  data class ServerError(val code: Int? = null, val errorResponse: ErrorResponse? = null) :
    NetworkResultWrapper<Nothing>()

  object NetworkError : NetworkResultWrapper<Nothing>()
}
