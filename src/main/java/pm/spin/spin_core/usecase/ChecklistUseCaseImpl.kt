/*
 * Holds checklist state in a flow and emits a new copy whenever a known item's flag changes.
 */
package pm.spin.spin_core.usecase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ChecklistUseCaseImpl(
    initialState: ChecklistState,
) : ChecklistUseCase {

    private val stateFlow = MutableStateFlow(initialState)

    override val state = stateFlow.asStateFlow()

    override fun onItemChange(stringResId: Int, checked: Boolean) {
        // Keys absent from the initial map are ignored, so the set of items never grows after
        // construction.
        if (!state.value.items.containsKey(stringResId)) return

        val mutableItems = state.value.items.toMutableMap()
        mutableItems[stringResId] = checked
        val newState = state.value.copy(items = mutableItems)
        stateFlow.tryEmit(newState)
    }
}
