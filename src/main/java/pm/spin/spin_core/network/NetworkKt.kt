/*
 * Wraps a suspending API call into a Resource on a chosen dispatcher, and offers it as a flow that
 * emits Loading first and then the wrapped result.
 */
@file:JvmName("NetworkKt")

package pm.spin.spin_core.network

import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pm.spin.spin_core.Resource

private const val MESSAGE_NO_EXCEPTION_MESSAGE = "Exception with no message"

private const val MESSAGE_NULL_DATA = "Null data"

const val MESSAGE_UNKNOWN_HOST_EXCEPTION = "No internet connection"

/** Fetch data from a direct network source */
fun <T> fetchNetworkResource(
    dispatcherIO: CoroutineDispatcher = Dispatchers.IO,
    api: suspend () -> T
): Flow<Resource<T>> {
    return flow {
        emit(Resource.Loading())
        // The flow is cold, so the call runs only when collected and runs again on each new
        // collection.
        emit(apiCall(api, dispatcherIO))
    }
}

/** ApiCall where we handle appropriate exceptions and wrap the result in a Resource */
suspend fun <T> apiCall(api: suspend () -> T, dispatcherIO: CoroutineDispatcher): Resource<T> {
    // Runs the api lambda on dispatcherIO, which is Dispatchers.IO by default when called through
    // fetchNetworkResource.
    return withContext(dispatcherIO) {
        // A null success becomes an Error with the null-data message. An UnknownHostException
        // becomes the no-connection message, and any other failure keeps its own message or a
        // generic fallback.
        kotlin.runCatching {
            api()
        }.fold(
            onSuccess = {
                it?.let { data ->
                    Resource.Success(data)
                } ?: Resource.Error(MESSAGE_NULL_DATA)
            },
            onFailure = {
                val message = when (it) {
                    is UnknownHostException -> MESSAGE_UNKNOWN_HOST_EXCEPTION
                    else -> it.message ?: MESSAGE_NO_EXCEPTION_MESSAGE
                }
                Resource.Error(message)
            },
        )
    }
}
