/*
 * Checklist snapshot that maps item keys to checked flags.
 */
package pm.spin.spin_core.usecase

data class ChecklistState(
    val items: Map<Int, Boolean>,
) {
    val selectedItems: List<Int>
        get() {
            // Collects the keys whose flag is true, in the map's iteration order; for example,
            // {1=true, 2=false} gives [1].
            val selectedItems = mutableMapOf<Int, Boolean>()
            items.entries
                .filter { it.value }
                .forEach { selectedItems[it.key] = it.value }
            return selectedItems.keys.toList()
        }
}
