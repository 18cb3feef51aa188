/*
 * Dagger qualifier; binary retention keeps it visible to annotation processing.
 */
package pm.spin.spin_core.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CameraPermissionService
