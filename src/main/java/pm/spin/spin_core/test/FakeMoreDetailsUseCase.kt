/*
 * Exposes a details text state fixed at construction, empty by default; onDetailsChange does not
 * update it.
 */
package pm.spin.spin_core.test

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import pm.spin.spin_core.usecase.MoreDetailsUseCase

class FakeMoreDetailsUseCase(
    detailsStateInitialValue: String = ""
): MoreDetailsUseCase {

    override val detailsState: StateFlow<String> = MutableStateFlow(detailsStateInitialValue)

    override fun onDetailsChange(details: String) {
        // No-op
    }
}
