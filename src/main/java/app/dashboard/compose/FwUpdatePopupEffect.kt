/*
 * Shows a dialog announcing an available firmware update, with the selected device's name filled
 * into the message. Its single filled button logs the choice and snoozes the dashboard notice.
 */
package app.dashboard.compose

import app.consent.AlertDialogUtil
import app.consent.PairSender
import app.db.entity.FWUpgrade
import com.soldelor.oblalin.ui.custom.OblalinDialogBuilder
import com.soldelor.oblalin.ui.dashboard.DashboardFragment
import adapters.DashboardNotificationSnooze
import device.info.StringFormatter
import device.info.TaskRunner

/**
 * Must run with the fragment attached, because requireContext throws otherwise. With no device
 * selected, the name fills in as an empty string.
 * "Got it" snoozes the notice.
 */
suspend fun DashboardFragment.FwUpdatePopupEffect(deviceState: FWUpgrade) {
    val builder =
        OblalinDialogBuilder(requireContext(), com.soldelor.oblalin.R.style.oblalinAlertDialog)
    builder.createTitleView(getString(com.soldelor.oblalin.R.string.update_available))
    // StringFormatter replaces the deviceName placeholder in the localized message with the
    // selected device's name.
    builder.setMessage(
        StringFormatter.format(
            getString(com.soldelor.oblalin.R.string.fw_available_popup_message),
            mapOf("deviceName" to (deviceDashboardViewModel.selectedDevice.value?.name.orEmpty()))
        )
    )
    AlertDialogUtil.showDialog(
        builder,
        OblalinDialogBuilder.DialogButton(
            label = getString(com.soldelor.oblalin.R.string.got_it),
            style = OblalinDialogBuilder.ButtonStyle.FILLED
        ) {
            // Sends a selection of "Got it" to analytics under updateAvailableEventId before
            // snoozing.
            PairSender.sendPair(
                "selection",
                "Got it",
                analyticsHandler,
                updateAvailableEventId
            )
            // The snooze is handed to TaskRunner instead of running inline in the click handler.
            TaskRunner.run { DashboardNotificationSnooze(firmwareUpdateViewModel).run() }
        }
    )
}
