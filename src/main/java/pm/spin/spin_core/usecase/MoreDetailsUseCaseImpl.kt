/*
 * Holds free-text details in a state flow that starts empty and is exposed read-only.
 */
package pm.spin.spin_core.usecase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MoreDetailsUseCaseImpl : MoreDetailsUseCase {

    // region Variables

    private val detailsFlow = MutableStateFlow("")

    override val detailsState: StateFlow<String> = detailsFlow.asStateFlow()

    // endregion

    // region Event

    override fun onDetailsChange(details: String) {
        // tryEmit on a state flow never suspends or fails, and an equal string emits nothing new.
        detailsFlow.tryEmit(details)
    }

    // endregion
}
