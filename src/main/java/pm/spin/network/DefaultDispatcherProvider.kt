/*
 * Supplies the Main, Default and IO dispatchers unless the constructor is given others in their
 * place.
 */
package pm.spin.network

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider(
    override val ui: CoroutineDispatcher = Dispatchers.Main,
    override val default: CoroutineDispatcher = Dispatchers.Default,
    override val io: CoroutineDispatcher = Dispatchers.IO
) : DispatcherProvider
