/*
 * Shows a horizontal, selectable row of six scene tiles and passes a tap on one to
 * SceneSelectionEffect. SFScenesScreen builds the scene list and observes the dashboard model's
 * selected scene to decide which tile is highlighted. It also restores and stores the row's scroll
 * position through the shared sceneCache map. SceneItem draws one tile as an icon circle over a
 * label and reports taps through onClick, and SceneIcon picks the circle colour. The highlight
 * follows whatever selectedScene reports, so a tap shows as selected only once a view model
 * updates that value.
 */
package app.dashboard.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AnalyticsLogger
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.ANCViewModel
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.launch

/**
 * Process-wide map that outlives any single composition; SFScenesScreen reads and writes its
 * "SaveState" entry, and any other writer of that key replaces the stored row position.
 */
val sceneCache = mutableMapOf<String, KeyParams>()

@Composable
fun SFScenesScreen(
    dashboardModel: DeviceDashboardViewModel = viewModel(),
    analyticsLogger: AnalyticsLogger? = null,
    ancModel: ANCViewModel = viewModel(),
    processingModel: MusicProcessingViewModel = viewModel(),
    analyticsSource: String = "",
) {
    // Order matters: a tile's position in this list is the index compared with selectedScene and
    // passed to SceneSelectionEffect, so reordering entries changes which effect each tile
    // triggers. Each entry gives the label first, then the selected-state icon, then the
    // unselected-state icon.
    val scenes = listOf(
        SceneItem(stringResource(R.string.scene_default), painterResource(R.drawable.ic_scene_default_active), painterResource(R.drawable.ic_scene_default)),
        SceneItem(stringResource(R.string.scene_immerse), painterResource(R.drawable.ic_scene_immerse_active), painterResource(R.drawable.ic_scene_immerse)),
        SceneItem(stringResource(R.string.scene_voice), painterResource(R.drawable.ic_scene_voice_active), painterResource(R.drawable.ic_scene_voice)),
        SceneItem(stringResource(R.string.scene_relax), painterResource(R.drawable.ic_scene_relax_active), painterResource(R.drawable.ic_scene_relax)),
        SceneItem(stringResource(R.string.scene_aware), painterResource(R.drawable.ic_scene_aware_active), painterResource(R.drawable.ic_scene_aware)),
        SceneItem(stringResource(R.string.scene_watch), painterResource(R.drawable.ic_scene_watch_active), painterResource(R.drawable.ic_scene_watch)),
    )


    val scope = rememberCoroutineScope()
    // observeAsState starts from the LiveData's current value, which may be null; null equals no
    // index, so no tile is shown as selected.
    val selectedScene by dashboardModel.selectedScene.observeAsState()

    // Row position is kept in sceneCache so it survives leaving the screen
    val listState = rememberSaveable(saver = LazyListState.Saver) {
        // This lambda runs only when rememberSaveable has nothing saved, as on a fresh entry to
        // the screen; after a configuration change the Saver restores the state instead. The
        // cached entry is used only if its params match what onDispose writes below; otherwise the
        // row starts at item 0, offset 0.
        val saved = sceneCache["SaveState"]?.takeIf { it.params == "" }
        LazyListState(saved?.index ?: 0, saved?.scrollOffset ?: 0)
    }
    // Keyed on Unit, so the effect is set up once per entry into composition. onDispose runs when
    // the screen leaves composition and records the last scroll position for the next entry.
    DisposableEffect(Unit) {
        onDispose {
            sceneCache["SaveState"] = KeyParams(
                "",
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset
            )
        }
    }

    Column {
        LazyRow(
            modifier = Modifier
                .selectableGroup()
                .semantics(
                    mergeDescendants = false
                ) {
                    // Tells accessibility services that the row is a single-row collection with
                    // one column per scene, here 1 × 6.
                    collectionInfo = CollectionInfo(
                        rowCount = 1,
                        columnCount = scenes.count()
                    )
                },
            state = listState,
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // A tile's index in scenes is its scene number. For example, tapping the third tile
            // passes 2.
            itemsIndexed(scenes) { index, scene ->
                SceneItem(
                    item = scene,
                    selected = index == selectedScene,

                ) {


                    // The call runs in a coroutine from the composition-bound scope, so it runs on
                    // that scope's dispatcher rather than during composition, and any pending
                    // launch is cancelled when the screen leaves composition.
                    scope.launch {
                        SceneSelectionEffect(
                            index,
                            analyticsLogger,
                            analyticsSource,
                            dashboardModel, ancModel, processingModel)
                    }
                }
            }
        }
    }
}

@Composable
fun SceneIcon(painter: Painter, selected: Boolean) {
     // Selected tiles get the primary colour behind the icon; all others get onSurfaceVariant.
     val color =
        if (selected) ThemeAccessor.colorScheme.primary else ThemeAccessor.colorScheme.onSurfaceVariant



    Box(
        modifier = Modifier
            .size(60.dp)
            .clip(CircleShape)
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        // contentDescription is null because the label Text supplies the spoken name through the
        // merged semantics set in SceneItem.
        Image(painter = painter, contentDescription = null, modifier = Modifier.size(40.dp))
    }

}

@Composable
fun SceneItem(item: SceneItem, selected: Boolean, onClick: () -> Unit) {
    // Both styles use 12 sp. A selected tile switches to titleSmall in the secondary colour.
    val labelStyle = ThemeAccessor.typography.labelMedium.copy(
        color = ThemeAccessor.colorScheme.onBackground,
        fontSize = 12.sp
    )
    val selectedLabelStyle = ThemeAccessor.typography.titleSmall.copy(
        color = ThemeAccessor.colorScheme.secondary,
        fontSize = 12.sp
    )
    // selectable with indication = null gives the tile a selected state and click handling without
    // a ripple. mergeDescendants makes the icon and label a single accessibility node.
    Column(modifier = Modifier
        .padding(bottom = 4.dp)
        .selectable(
            selected = selected,
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
        .semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The icon choice and the circle colour follow the same selected flag, so the active icon
        // always sits on the primary circle.
        SceneIcon((if (selected) item.activeIcon else item.inActiveIcon), selected)
        Text(
            text = item.label, modifier = Modifier.padding(top = 4.dp),
            style = if (selected) selectedLabelStyle else labelStyle
        )
    }

}
