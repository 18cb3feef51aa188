/*
 * Contract exposing permission state as a flow, plus three callbacks that change it.
 */
package pm.spin.spin_core.service

import kotlinx.coroutines.flow.Flow

interface PermissionService {
    val state: Flow<PermissionState>

    fun onRequestPermission()
    fun onPermissionGranted()
    fun onPermissionCompleted()
}
