package app.dashboard.compose

import androidx.lifecycle.Observer
import app.db.entity.BLEDevice
import app.locate.ConnectionState
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.soldelor.oblalin.ui.dashboard.DashboardFragment
import java.util.Date
import java.util.Timer

/**
 * The dashboard's observers, by [kind]: 0 the selected device (announces a waiting firmware
 * update once), 1 and 2 the equalizer state (kept observed for the equalizer tile), 3 the noise
 * control and 4 the selected preset (together they give the scene stored for the device), 5 the
 * connection state (the equalizer is read again once the earbuds are connected).
 */
class DashboardObserver(private val fragment: DashboardFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Kinds 1 and 2 match no branch, so their values are ignored here. A value of the wrong
        // type is dropped without a call.
        when (kind) {
            0 -> (value as? BLEDevice)?.let { device ->
                val update = fragment.firmwareUpdateViewModel.fwUpgrade.value
                // A null or past nextNotification counts as not snoozed.
                val snoozed = update?.nextNotification?.after(Date()) == true
                if (device.state == ConnectionState.CONNECTED && update?.deviceAddress == device.bluetoothAddress &&
                    update.status == UpdateStatus.AVAILABLE && !snoozed
                ) {
                    // Once per dashboard view; "Got it" in the popup snoozes it for later views.
                    fragment.deviceDashboardViewModel.selectedDevice.removeObserver(this)
                    // The Timer runs the task after one second on its own thread, not the main
                    // thread.
                    Timer().schedule(FwUpdateCheckTask(fragment, update), POPUP_DELAY_MS)
                }
            }
            3 -> (value as? AncInfo)?.let {
                fragment.deviceDashboardViewModel.updateSelectedScene(it, fragment.musicProcessingViewModel.selectedPresetName.value)
            }
            // Nothing is stored until the noise-control state has a value; a preset that is not a
            // String is passed as null.
            4 -> fragment.ancViewModel.state.value?.let {
                fragment.deviceDashboardViewModel.updateSelectedScene(it, value as? String)
            }
            // Any state other than CONNECTED schedules nothing.
            5 -> if (value == ConnectionState.CONNECTED) Timer().schedule(StopPlaybackTask(fragment), REFRESH_DELAY_MS)
        }
    }

    companion object {
        const val POPUP_DELAY_MS = 1000L
        const val REFRESH_DELAY_MS = 1000L
    }
}
