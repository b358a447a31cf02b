/*
 * Composable item content for the scene list. It renders the scene at an index and marks it
 * selected when it matches the current selection. On click, it launches the scene selection effect
 * in the given scope with the music, device and ANC view models.
 */
package app.dashboard.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.analytics.AnalyticsLogger
import com.soldelor.oblalin.ui.dashboard.ANCViewModel
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MusicProcessingListLambda(
    private val items: List<SceneItem>,
    private val selectedScene: State<Int?>,
    private val scope: CoroutineScope,
    private val musicProcessingViewModel: MusicProcessingViewModel,
    private val connection: AnalyticsLogger,
    private val deviceName: String,
    private val deviceViewModel: DeviceDashboardViewModel,
    private val ancViewModel: ANCViewModel
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Reading selectedScene.value here ties recomposition to selection changes. A null
        // selection leaves every item unselected.
        SFScenes.SceneItem(item, selectedIndex = selectedScene.value == index) {
            // The click launches the effect instead of suspending, so the effect runs in the
            // caller's scope.
            scope.launch {
                SceneSelectionEffect(
                    musicProcessingViewModel,
                    index,
                    connection,
                    deviceName,
                    deviceViewModel,
                    ancViewModel
                )
            }
        }
    }
}
