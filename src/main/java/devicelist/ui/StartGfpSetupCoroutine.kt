/*
 * Continues setup for a device that DeviceConnector reports as cached: GFP discovery runs, then
 * the device is connected and the final setup screen opened, or an error is shown. hasDevices is
 * set true during discovery and false after either result. shouldLaunchSetup is removed on every
 * path, including the early return.
 */
package devicelist.ui

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.devicelist.DeviceListFragment
import app.feedback.SnackbarHelper
import app.setup.ui.SetupStartGfpDiscovery
import app.setup.ui.startGFPDiscovery
import connection.DeviceConnector
import ble.device.BtDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class StartGfpSetupCoroutine(
    private val fragment: DeviceListFragment,
    private val device: BluetoothDevice
) {
    suspend fun invokeSuspend() {
        val isDevicePaired =
            DeviceConnector.isCachedDevice(fragment.requireContext(), device.address)
        fragment.arguments?.remove("shouldLaunchSetup")

        if (!isDevicePaired) {
            // An unknown device clears the setup model's bluetoothDevice and ends without touching
            // hasDevices.
            fragment.setupViewModel.bluetoothDevice = null;
            return
        }
        fragment.deviceListViewModel.hasDevices.value = true
        // Bridges to startGFPDiscovery launched in the setup model's scope: this coroutine
        // suspends until that job resumes it with the found BtDevice or null.
        val gfpDiscoveryContinuationResult = suspendCoroutine<BtDevice?> {
            it -> fragment.setupViewModel.viewModelScope.launch { it.resume(SetupStartGfpDiscovery.startGFPDiscovery(device, fragment.setupViewModel)) }}

        if (gfpDiscoveryContinuationResult != null) {
            // The discovered device is stored before connectCachedDevice is called, since that
            // call receives only a context.
            fragment.setupViewModel.device = gfpDiscoveryContinuationResult
            fragment.setupViewModel.connectCachedDevice(fragment.requireContext())
            fragment.deviceListViewModel.hasDevices.value = false
            withContext(Dispatchers.Main) {
                val navController = fragment.findNavController()
                val action = DeviceListFragmentDirections.actionGlobalSetupFinal()
                // Only navigate while the device list is still the current destination
                if (navController.currentDestination?.id == R.id.devicelist_fragment) {
                    navController.navigate(action)
                }
            }
        } else {
            fragment.deviceListViewModel.hasDevices.value = false
            // A null discovery result skips navigation and shows the setup error on the fragment's
            // view.
            SnackbarHelper.showError(
                fragment.requireView(),
                fragment.getString(R.string.we_are_unable_complete_setup)
            )


        }
    }
}
