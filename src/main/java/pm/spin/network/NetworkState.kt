/*
 * Closed set of load states: loading, network or server failure, done, or empty paged list.
 */
package pm.spin.network

sealed class NetworkState {

    object Loading : NetworkState()

    data class NetworkError(val error: String = "") : NetworkState()
    data class ServerError(val code: Int? = 0, val error: String? = "") : NetworkState()

    object Done : NetworkState()
    object PagedListIsEmpty : NetworkState()
}
