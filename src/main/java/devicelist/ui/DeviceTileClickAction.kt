package devicelist.ui

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.consent.PairSender
import app.db.entity.BLEDevice
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles a tap on a device tile: it logs the selection, then selects the device and starts
 * observing its names.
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
        fragment.dashboardViewModel.selectDevice(device) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                (fragment.musicProcessingViewModel.value as MusicProcessingViewModel).setDevice(device.bluetoothAddress)
                // This observer is bound to the view lifecycle, so it is removed when the view is
                // destroyed.
                fragment.dashboardViewModel.deviceNames.observe(fragment.viewLifecycleOwner, DeviceTileObserver(fragment, tile, image))
            }
        }

    }

}
