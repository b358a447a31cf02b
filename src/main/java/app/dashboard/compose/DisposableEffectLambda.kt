/*
 * Effect result that saves a lazy list's scroll position into sceneCache when the effect leaves
 * composition, so that SizeCacheLookupLambda can restore it.
 */
package app.dashboard.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class DisposableEffectLambda(
    private val listState: LazyListState,
    private val keyWithVendor: String,
    private val key: String
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() {
            // Stores key along with the index and offset, so that a later lookup can discard the
            // entry when its key differs.
            sceneCache[keyWithVendor] = KeyParams(
                key,
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset
            )
        }
    }
}
