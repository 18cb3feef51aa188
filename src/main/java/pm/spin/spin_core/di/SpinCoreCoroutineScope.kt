/*
 * Qualifier marking the CoroutineScope that ServiceModule provides to its use cases.
 */
package pm.spin.spin_core.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SpinCoreCoroutineScope
