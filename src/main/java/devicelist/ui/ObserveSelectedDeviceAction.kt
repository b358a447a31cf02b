/*
 * Callback that records a chosen device on the list model and moves to the remove-device screen.
 */
package devicelist.ui

import androidx.navigation.fragment.findNavController
import app.db.entity.BLEDevice
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment
import com.soldelor.oblalin.ui.devicelist.DeviceListViewModel

internal class ObserveSelectedDeviceAction(
    private val model: DeviceListViewModel,
    private val fragment: DeviceListFragment
) : (BLEDevice) -> Unit {

    override fun invoke(device: BLEDevice) {
        // The selection is stored even when the guard below skips navigation, so later reads such
        // as ClearSelectedDeviceAction's still see it.
        model.selectedDevice = device


        val navController = fragment.findNavController()
        val action = DeviceListFragmentDirections.actionDevicelistFragmentToRemoveDeviceDLFragment()
        // Only navigate while the device list is still the current destination
        if (navController.currentDestination?.id == R.id.devicelist_fragment) {
            navController.navigate(action)
        }

    }
}
