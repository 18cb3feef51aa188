/*
 * Builds a key for an index by calling key with the index and items[index].
 */
package pm.spin.spin_pass.ui.spinpasslist

import pm.spin.spin_pass.model.PassRate

private data class ItemsIndexedKeyAt(
    private val key: (Int, PassRate) -> Any,
    private val items: List<PassRate>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
