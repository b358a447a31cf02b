/*
 * Builds a LazyListState from the scroll position that DisposableEffectLambda saved, or from the
 * given defaults.
 */
package app.dashboard.compose

import androidx.compose.foundation.lazy.LazyListState

class SizeCacheLookupLambda(
    private val keyWithVendor: String,
    private val key: String,
    private val defaultIndex: Int,
    private val defaultOffset: Int
) : () -> LazyListState {
    override fun invoke(): LazyListState {
        val cached = sceneCache[keyWithVendor]
        // Entries saved under a different key are ignored. For example, a cached entry of (key, 3,
        // 40) with a matching key starts the list at item 3, offset 40.
        val validCached = if (cached?.params == key) cached else null
        val initialIndex = validCached?.index ?: defaultIndex
        val initialOffset = validCached?.scrollOffset ?: defaultOffset
        return LazyListState(
            firstVisibleItemIndex = initialIndex,
            firstVisibleItemScrollOffset = initialOffset
        )
    }
}
