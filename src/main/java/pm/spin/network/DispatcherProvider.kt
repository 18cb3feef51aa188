/*
 * Names the three dispatchers callers request, so the implementation can swap them.
 */
package pm.spin.network

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
    val ui: CoroutineDispatcher
}
