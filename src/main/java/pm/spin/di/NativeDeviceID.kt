/*
 * Qualifier that keeps the device ID apart from the base URL string.
 */
package pm.spin.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NativeDeviceID
