/*
 * Keeps permission state in one StateFlow that starts with both flags false. Each callback copies
 * the current value with one flag changed and emits the copy. No method ever sets permission back
 * to false.
 */
package pm.spin.spin_core.service

import kotlinx.coroutines.flow.MutableStateFlow

class PermissionServiceImpl : PermissionService {

    private val stateFlow = MutableStateFlow(
        PermissionState(
            request = false,
            permission = false,
        )
    )

    override val state = stateFlow

    override fun onRequestPermission() {
        val newState = stateFlow.value.copy(
            request = true
        )
        // tryEmit on a MutableStateFlow always succeeds, and a state equal to the current one is
        // not re-delivered.
        stateFlow.tryEmit(newState)
    }

    override fun onPermissionGranted() {
        val newState = stateFlow.value.copy(
            permission = true
        )
        stateFlow.tryEmit(newState)
    }

    override fun onPermissionCompleted() {
        val newState = stateFlow.value.copy(
            request = false
        )
        stateFlow.tryEmit(newState)
    }

}
