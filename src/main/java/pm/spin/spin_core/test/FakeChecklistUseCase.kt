/*
 * Exposes a checklist state that stays at the value given at construction, an empty map by
 * default.
 */
package pm.spin.spin_core.test

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import pm.spin.spin_core.usecase.ChecklistState
import pm.spin.spin_core.usecase.ChecklistUseCase

class FakeChecklistUseCase(
    checklistStateInitialValue: ChecklistState = ChecklistState(mapOf())
): ChecklistUseCase {

    /**
     * Declared as StateFlow, so callers cannot emit into it, and onItemChange does not update it.
     */
    override val state: StateFlow<ChecklistState> = MutableStateFlow(checklistStateInitialValue)

    override fun onItemChange(stringResId: Int, checked: Boolean) {
        // No-op
    }
}
