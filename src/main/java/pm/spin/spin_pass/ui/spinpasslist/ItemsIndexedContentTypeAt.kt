/*
 * Returns a null content type for every index.
 */
package pm.spin.spin_pass.ui.spinpasslist

import pm.spin.spin_pass.model.PassRate

private data class ItemsIndexedContentTypeAt(
    private val items: List<PassRate>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Throws on an index outside items.
        items[index]
        return null
    }
}
