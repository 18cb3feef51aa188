/*
 * Location update intervals in seconds: regular 2, fastest 1.
 */
@file:JvmName("LocationServiceKt")

package pm.spin.spin_core.service

internal const val FASTEST_UPDATE_INTERVAL_SECS = 1L
internal const val UPDATE_INTERVAL_SECS = 2L
