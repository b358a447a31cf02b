/*
 * Composable wrapper that draws one scene item with its fixed selection flag and click handler.
 */
package app.dashboard.compose

import androidx.compose.runtime.Composable

class SelectableItemLambda(
    private val item: SceneItem,
    private val selected: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        SceneItem(item, selected, onClick)
    }
}
