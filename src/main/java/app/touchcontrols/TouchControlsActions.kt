package app.touchcontrols

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.analytics.AnalyticsLogger
import app.lazy.LazyItemInfo
import app.theme.ThemeAccessor
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.touchcontrols.TouchControlsViewModel
import earbud.control.ControlAction

/**
 * "Yes" of the restore-defaults dialog: writes the default action of every gesture of both earbuds.
 */
class ResetActionHandler(private val model: TouchControlsViewModel) : () -> Unit {
    override fun invoke() {
        val controller = model.controller
        // LEFT takes the primary defaults and RIGHT takes the secondary ones; ConfirmRestoreAction
        // pairs them the same way.
        controller.defaultPrimaryActions.forEach { (gesture, action) ->
            controller.setGestureAction(EarbudPosition.LEFT, gesture, action)
        }
        controller.defaultSecondaryActions.forEach { (gesture, action) ->
            controller.setGestureAction(EarbudPosition.RIGHT, gesture, action)
        }
        // Raised only after every gesture of both earbuds has been written.
        model.state.value = true
    }
}

/**
 * "Yes" of the restore-default dialog: writes the default action of the selected gesture.
 */
class ConfirmRestoreAction(
    private val model: TouchControlsViewModel,
    private val position: EarbudPosition,
) : () -> Unit {
    override fun invoke() {
        // With no gesture selected, the dialog does nothing.
        val gesture = model.selectedControl.value?.first ?: return
        val defaults = if (position == EarbudPosition.LEFT) {
            model.controller.defaultPrimaryActions
        } else {
            model.controller.defaultSecondaryActions
        }
        // getValue throws NoSuchElementException when the gesture has no default in that map.
        model.controller.setGestureAction(position, gesture, defaults.getValue(gesture))
        model.state.value = true
    }
}

/**
 * Tap on an action of the picker: logs the choice, then writes it for the selected gesture.
 */
class TapSelectionAnalytics(
    private val analytics: AnalyticsLogger?,
    private val model: TouchControlsViewModel,
    private val position: EarbudPosition,
    private val selectionMap: Map<LazyItemInfo, ControlAction>,
) : (Int, LazyItemInfo) -> Unit {
    override fun invoke(index: Int, item: LazyItemInfo) {
        val gesture = model.selectedControl.value?.first ?: return
        // Items are looked up by text. An item missing from the map is ignored and not logged.
        val action = selectionMap[item] ?: return
        // Logged before the write; skipped when no analytics logger was given.
        analytics?.logScreenEvent(
            name = "Action_selection",
            screenName = "ECON_000_Feature_Selection",
            params = mapOf("selection" to item.text)
        )
        model.controller.setGestureAction(position, gesture, action)
    }
}

/** Shown above the controls while the earbuds are not connected. */
@Composable
fun DisconnectedNotice() {
    Text(
        text = stringResource(R.string.device_disconnected),
        style = ThemeAccessor.typography.body,
        color = ThemeAccessor.colorScheme.secondaryText
    )
}
