/*
 * Stands in for PermissionService in tests. Each permission event only runs the callback passed
 * for it, so a test can record which events fired and in what order.
 */
package pm.spin.spin_core.test

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import pm.spin.spin_core.service.PermissionService
import pm.spin.spin_core.service.PermissionState

class FakePermissionService(
    permissionStateFlow: Flow<PermissionState> = flowOf(),
    private val onRequestPermissionCallback: () -> Unit = {},
    private val onPermissionGrantedCallback: () -> Unit = {},
    private val onPermissionCompletedCallback: () -> Unit = {},
) : PermissionService {
    // The constructor flow is exposed unchanged. With the default flowOf(), collectors complete at
    // once without getting any state.
    override val state = permissionStateFlow

    override fun onRequestPermission() {
        onRequestPermissionCallback()
    }

    override fun onPermissionGranted() {
        onPermissionGrantedCallback()
    }

    override fun onPermissionCompleted() {
        onPermissionCompletedCallback()
    }
}
