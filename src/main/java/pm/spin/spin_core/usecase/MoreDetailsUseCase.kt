package pm.spin.spin_core.usecase

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds free-text details as observable state, changed through a single event.
 */
interface MoreDetailsUseCase {

    // region State

    val detailsState: StateFlow<String>

    // endregion

    // region Event

    fun onDetailsChange(details: String)

    // endregion
}
