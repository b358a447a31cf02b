package devicelist.ui

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.consent.PairSender
import app.db.entity.BLEDevice
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles a tap on a device tile: it logs the selection, then selects the device and starts
 * observing it, which opens its dashboard.
 */
internal class DeviceTileClickAction(private val fragment: DeviceListFragment) : (BLEDevice, View, ImageView) -> Unit {
    override fun invoke(device: BLEDevice, tile: View, image: ImageView) {
        PairSender.sendPair(
            "selection",
            "DeviceTile",
            fragment.analyticsHandler,
            fragment.deviceListScreenName
        )
        // The view model is switched to the device only after the selection callback fires.
        fragment.dashboardViewModel.loadDevice(device) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.musicProcessingViewModel.setDevice(device.bluetoothAddress)
                // This observer is bound to the view lifecycle, so it is removed when the view is
                // destroyed.
                fragment.dashboardViewModel.selectedDevice.observe(fragment.viewLifecycleOwner, DeviceDetailsObserver(fragment, tile, image))
            }
        }

    }

}
