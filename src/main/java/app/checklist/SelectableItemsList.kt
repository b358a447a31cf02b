/*
 * Renders two single-choice lists of LazyItemInfo rows: a plain one, and one whose rows slide
 * sideways to uncover action buttons. Both compare each row to selectedMenuItem with equals, mark
 * the match through SelectableRowContent, and report taps to onSelect as an index and item. The
 * same callback is also exposed to screen readers. The swipe list keeps its open row and offset in
 * a SwipeState owned by the caller, so at most one row is open at a time. Releasing a drag beyond
 * the row's full width runs onEdit or onDelete, while a shorter drag leaves the row open, clamped
 * to 128 dp.
 */
package app.checklist

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.battery.Divider
import app.lazy.LazyItemInfo
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import kotlin.math.roundToInt

/**
 * A single-choice list: the row equal to [selectedMenuItem] is marked with a check (a checkbox when
 * [showCheckbox] is set), and a tap hands the row's index and item to [onSelect].
 */
@Composable
fun SelectableItemsList(
    itemList: List<LazyItemInfo>,
    showCheckbox: Boolean = false,
    clickActionLabel: String? = null,
    selectedMenuItem: LazyItemInfo?,
    onSelect: (Int, LazyItemInfo) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        itemList.forEachIndexed { index, item ->
            val selected = item == selectedMenuItem
            // selectable gives the row radio-button semantics and the tap. The semantics onClick
            // makes the same call under clickActionLabel, so a screen reader announces that label
            // as the action.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 56.dp)
                    .selectable(selected = selected, role = Role.RadioButton) { onSelect(index, item) }
                    .semantics { onClick(label = clickActionLabel) { onSelect(index, item); true } },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SelectableRowContent(item, selected, showCheckbox)
            }
            // Dividers go only between rows, never after the last one.
            if (index < itemList.size - 1) Divider()
        }
    }
}

/**
 * Shared by both lists. The title takes 85% of the row width, leaving room for the mark, and
 * switches to the title style when selected.
 */
@Composable
private fun SelectableRowContent(item: LazyItemInfo, selected: Boolean, showCheckbox: Boolean) {
    Text(
        item.text,
        modifier = Modifier.fillMaxWidth(0.85f),
        style = if (selected) ThemeAccessor.typography.title else ThemeAccessor.typography.body,
    )
    if (showCheckbox) {
        // onCheckedChange is null, so the checkbox only shows the state and the row's own
        // selectable handles the tap.
        Checkbox(checked = selected, onCheckedChange = null)
    } else if (selected) {
        Image(painterResource(R.drawable.ic_checkmark), contentDescription = null)
    }
}

/**
 * A button shown under a swiped row; [onClick] receives the row's index.
 */
class PresetActionItem(
    @DrawableRes val icon: Int,
    val enabled: Boolean,
    @ColorRes val backgroundColor: Int,
    @ColorRes val iconTint: Int,
    val contentDescription: String,
    val onClick: (Int) -> Unit,
)

/**
 * The actions of a swipeable row: [editActions] open when the row is swiped to the end,
 * [deleteActions] when it is swiped to the start, and [onEdit]/[onDelete] run when a swipe goes
 * the whole width. [accessibilityActions] are offered to screen readers, which cannot swipe.
 */
class SwipeActions(
    val editActions: List<PresetActionItem>,
    val deleteActions: List<PresetActionItem>,
    val onEdit: (Int) -> Unit,
    val onDelete: (Int) -> Unit,
    val accessibilityActions: List<Pair<String, (Int) -> Unit>>,
)

/**
 * Which row of a [SwipeableItemsList] is swiped open, and how far; [reset] closes it.
 */
class SwipeState {
    /**
     * -1 means no row is open. The offset is in pixels: positive toward the end, negative toward
     * the start.
     */
    var openIndex by mutableStateOf(-1)
    var offset by mutableStateOf(0f)

    /**
     * Closes the open row. It runs after a full swipe has triggered its action.
     */
    fun reset() {
        openIndex = -1
        offset = 0f
    }
}

/**
 * A single-choice list whose rows swipe sideways to show the [accessibility] actions.
 */
@Composable
fun SwipeableItemsList(
    itemList: List<LazyItemInfo>,
    accessibility: SwipeActions,
    showWarning: Boolean = false,
    deviceSettings: SwipeState,
    selectedMenuItem: LazyItemInfo?,
    clickActionLabel: String? = null,
    onSelect: (Int, LazyItemInfo) -> Unit,
) {
    // 128 dp converted to pixels is the farthest an unfinished swipe can stay open. At density 3
    // that is 384 px.
    val limit = with(LocalDensity.current) { 128.dp.toPx() }
    Column(modifier = Modifier.fillMaxWidth()) {
        itemList.forEachIndexed { index, item ->
            val rowOffset = if (deviceSettings.openIndex == index) deviceSettings.offset else 0f
            // This row's width in pixels, kept up to date by onSizeChanged. A swipe must travel
            // this far to trigger an action.
            var rowWidth by remember { mutableStateOf(0) }
            Box(modifier = Modifier.fillMaxWidth().onSizeChanged { rowWidth = it.width }) {
                // The layer under the sliding row, holding edit buttons at the start and delete
                // buttons at the end, with a weighted spacer between them.
                Row(modifier = Modifier.matchParentSize(), verticalAlignment = Alignment.CenterVertically) {
                    // A positive offset moves the row toward the end and uncovers the edit
                    // buttons. A negative offset uncovers the delete buttons at the end.
                    if (rowOffset > 0f) SwipeButtons(accessibility.editActions, index)
                    Box(modifier = Modifier.weight(1f))
                    if (rowOffset < 0f) SwipeButtons(accessibility.deleteActions, index)
                }
                // The foreground row is painted in the background colour, so it hides the buttons
                // until the offset moves it.
                Row(
                    modifier = Modifier
                        .offset { IntOffset(rowOffset.roundToInt(), 0) }
                        .fillMaxWidth()
                        .background(ThemeAccessor.colorScheme.background)
                        .defaultMinSize(minHeight = 56.dp)
                        .draggable(
                            orientation = Orientation.Horizontal,
                            state = rememberDraggableState { delta ->
                                if (deviceSettings.openIndex != index) {
                                    // Dragging a row other than the open one takes over the shared
                                    // state and starts its offset from zero.
                                    deviceSettings.openIndex = index
                                    deviceSettings.offset = 0f
                                }
                                deviceSettings.offset += delta
                            },
                            onDragStopped = {
                                val swiped = deviceSettings.offset
                                when {
                                    // Example with a 1080 px row at density 3: releasing at 1100
                                    // px runs onEdit and closes the row, releasing at -1100 runs
                                    // onDelete, and releasing at 500 leaves the row open, clamped
                                    // to 384 px.
                                    swiped >= rowWidth -> accessibility.onEdit(index).also { deviceSettings.reset() }
                                    swiped <= -rowWidth -> accessibility.onDelete(index).also { deviceSettings.reset() }
                                    else -> deviceSettings.offset = swiped.coerceIn(-limit, limit)
                                }
                            },
                        )
                        .selectable(selected = item == selectedMenuItem, role = Role.RadioButton) { onSelect(index, item) }
                        .semantics {
                            onClick(label = clickActionLabel) { onSelect(index, item); true }
                            // Each label becomes a custom action bound to this row's index, so
                            // screen-reader users can reach the same actions without swiping.
                            customActions = accessibility.accessibilityActions.map { (label, action) ->
                                CustomAccessibilityAction(label) { action(index); true }
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When showWarning is set, the warning icon comes before the text and has no
                    // content description.
                    if (showWarning) {
                        Image(painterResource(R.drawable.ic_exclaimation), contentDescription = null)
                    }
                    // This list never shows a checkbox, so the selected row shows the checkmark
                    // image instead.
                    SelectableRowContent(item, item == selectedMenuItem, showCheckbox = false)
                }
            }
            if (index < itemList.size - 1) Divider()
        }
    }
}

/**
 * Draws one 64 dp button per action. Each button passes the row index to its action and is
 * disabled when the action is not enabled.
 */
@Composable
private fun SwipeButtons(actions: List<PresetActionItem>, index: Int) {
    actions.forEach { action ->
        IconButton(
            onClick = { action.onClick(index) },
            enabled = action.enabled,
            modifier = Modifier.size(64.dp).background(colorResource(action.backgroundColor)),
        ) {
            Icon(
                painterResource(action.icon),
                contentDescription = action.contentDescription,
                tint = colorResource(action.iconTint),
            )
        }
    }
}
