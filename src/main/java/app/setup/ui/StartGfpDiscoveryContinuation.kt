/*
 * Suspends the caller while a single-device Bluetooth discovery runs for one address, then resumes
 * with the found BtDevice or with null. Discovery is started inside the view model's scope with an
 * anonymous DeviceCallback. Each of its single-item, list and removal callbacks detaches the
 * listener and then resumes the suspended coroutine.
 */
package app.setup.ui

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.viewModelScope
import com.soldelor.oblalin.ui.setup.SetupViewModel
import ble.device.BtDevice
import device.DeviceCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

suspend fun SetupStartGfpDiscovery.Companion.startGFPDiscovery(
    device: BluetoothDevice,
    viewModel: SetupViewModel
): BtDevice? {
    return suspendCoroutine { continuation ->
        viewModel.viewModelScope.launch {
            // Captured by the local function and the callbacks, and set just before resuming.
            var btDevice: BtDevice? = null

            fun continueExecution() {
                continuation.resume(btDevice)
            }

            val discoveredDeviceObserver = object : DeviceCallback {

                override fun getName(): String = SetupViewModel.TAG!!

                override fun onClear() {}

                override fun onItem(discoveredDevice: BtDevice) {
                    // Only the single-item path stops the scan; the list and removal paths just
                    // detach the listener.
                    viewModel.bleDiscoverySingleDevice.stopScan2()
                    viewModel.bleDiscoverySingleDevice.removeListener(this)
                    btDevice = discoveredDevice
                    viewModel.viewModelScope.launch {
                        continueExecution()
                    }
                }

                override fun onItems(devices: List<BtDevice>) {
                    viewModel.bleDiscoverySingleDevice.removeListener(this)
                    if (devices.isEmpty()) {
                        // An empty list resumes with null at once, without launching.
                        continuation.resume(null)
                    } else {
                        // Several devices may be found; the first one is used
                        viewModel.viewModelScope.launch {
                            btDevice = devices[0]
                            continueExecution()
                        }
                    }
                }

                // Every removal cause, whatever its text, ends the wait with null.
                override fun onRemove(cause: String) {
                    viewModel.bleDiscoverySingleDevice.removeListener(this)
                    continuation.resume(null)
                }
            }

            // The observer is only registered here, so no callback can fire before this call.
            viewModel.bleDiscoverySingleDevice.startDiscovering(
                deviceAddress = device.address,
                observer = discoveredDeviceObserver
            )
        }
    }
}
