package pm.spin.network.responsehandler

import com.squareup.moshi.Moshi

import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import pm.spin.models.error.ErrorResponse
import pm.spin.utils.Logger

import retrofit2.HttpException

private const val NETWORK_EXCEPTION_TAG = "NetworkException"

/**
 * The function runs the network call on [dispatcher] and wraps its result in [NetworkResultWrapper].
 * IOException is network-related or IO error. HttpException indicates a non-2XX HTTP error.
 * Any other throwable becomes a server error carrying its message.
 */
@Deprecated(
  """
        See [fetchNetworkResource] at spin-core module.
        JIRA: https://issues.example/browse/MC-147"
    """
)
suspend fun <T : Any> safeApiCall(
  dispatcher: CoroutineDispatcher,
  apiCall: suspend () -> T
): NetworkResultWrapper<T> {
  // The call and the error mapping both run on dispatcher.
  return withContext(dispatcher) {
    try {
      NetworkResultWrapper.Success(apiCall.invoke())
    } catch (throwable: Throwable) {
      Logger.e(NETWORK_EXCEPTION_TAG, throwable.message)
      // Any throwable that is neither an IOException nor an HttpException becomes a ServerError
      // carrying its message.
      when (throwable) {
        is IOException -> NetworkResultWrapper.NetworkError
        is HttpException -> NetworkResultWrapper.ServerError(throwable.code(), throwable.convertErrorBody())
        else -> NetworkResultWrapper.ServerError(null, ErrorResponse(throwable.message))
      }
    }
  }
}

private fun HttpException.convertErrorBody(): ErrorResponse? {
  return try {
    // A response with no error body gives null.
    response()?.errorBody()?.source()?.let {
      val moshiAdapter = Moshi.Builder().build().adapter(ErrorResponse::class.java)
      moshiAdapter.fromJson(it)
    }
  } catch (exception: Exception) {
    null
  }
}
