/*
 * Lets callers observe checklist state and report that an item was checked or unchecked.
 */
package pm.spin.spin_core.usecase

import kotlinx.coroutines.flow.StateFlow

interface ChecklistUseCase {
    val state: StateFlow<ChecklistState>

    fun onItemChange(stringResId: Int, checked: Boolean)
}
