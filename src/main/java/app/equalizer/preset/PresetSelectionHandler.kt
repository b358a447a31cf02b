/*
 * Adapts a one-argument index callback to the list's two-argument click signature and ignores the
 * item.
 */
package app.equalizer.preset

import app.lazy.LazyItemInfo

class PresetSelectionHandler(
    private val handler: (Int) -> Unit,
) : (Int, LazyItemInfo) -> Unit {
    override fun invoke(p1: Int, p2: LazyItemInfo) {
        handler(p1)
    }
}
