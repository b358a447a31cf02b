/*
 * Builds the confirmation sheet for removing or resetting the selected device. The title, message
 * and confirm label depend only on whether operation is "Reset", and each tap is logged under a
 * screen name built from operation. Confirming starts a view model job and passes its completion
 * to a click handler that holds the view model scope and the NavController. Cancelling only
 * dismisses the dialog.
 */
package consent

import android.app.Dialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.analytics.AnalyticsLogger
import app.battery.filledButton
import app.battery.textButton
import app.consent.PairSender
import app.consent.RemoveButtonClickHandler
import app.consent.ResetButtonClickHandler
import app.locate.ConnectionState
import app.theme.ThemeAccessor
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.dashboard.DeviceDashboardViewModel

/**
 * The sheet that confirms removing ([operation] "Remove") or resetting ("Reset") the selected
 * device. Confirming removes the device (a reset also returns the earbuds to their factory
 * settings, so it needs them connected), then goes to the device list; cancel only closes the
 * sheet.
 */
@Composable
fun removeResetBaseLayout(
    confirmationDialog: Dialog,
    mainViewModel: DeviceDashboardViewModel,
    analyticsHandler: AnalyticsLogger,
    navigationState: NavController,
    operation: String,
    deviceState: ConnectionState?,
) {
    // The comparison is exact and case-sensitive: any other operation value takes the remove path,
    // texts included.
    val isReset = operation == "Reset"
    // For example, operation "Remove" gives the screen name "ABOU_001v_Remove_Device".
    val screenName = "ABOU_001v_${operation}_Device"
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(if (isReset) R.string.you_sure_want_reset_device else R.string.you_sure_want_remove_device),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = ThemeAccessor.typography.title,
        )
        Text(
            text = stringResource(if (isReset) R.string.reset_device_message else R.string.remove_device_message),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = ThemeAccessor.typography.body,
        )
        // A reset can be confirmed only while deviceState is CONNECTED, and a null state counts as
        // not connected; removal stays enabled in every state.
        filledButton(
            text = stringResource(if (isReset) R.string.reset else R.string.remove),
            onClick = {
                PairSender.sendPair("selection", operation, analyticsHandler, screenName)
                val scope = mainViewModel.viewModelScope
                if (isReset) {
                    // invokeOnCompletion runs the handler once the reset job ends, whether it
                    // completed, failed or was cancelled, so the handler must work out the outcome
                    // from the cause it receives.
                    mainViewModel.resetDevice().invokeOnCompletion(ResetButtonClickHandler(scope, navigationState))
                } else {
                    // Removal follows the same pattern, with its own handler getting the same
                    // scope and NavController.
                    mainViewModel.removeDevice(null).invokeOnCompletion(RemoveButtonClickHandler(scope, navigationState))
                }
            },
            enabled = !isReset || deviceState == ConnectionState.CONNECTED,
        )
        // Cancel logs "Cancel" under the same screen name and dismisses the dialog without
        // starting a job.
        textButton(
            text = stringResource(R.string.cancel),
            onClick = {
                PairSender.sendPair("selection", "Cancel", analyticsHandler, screenName)
                confirmationDialog.dismiss()
            },
        )
    }
}
