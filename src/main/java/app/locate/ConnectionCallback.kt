package app.locate

import android.util.Log
import ble.device.BtDevice
import discovery.DiscoveryError
import listeners.DeviceEventListeners

class ConnectionCallback(
    val repository: DeviceListRepository,
    val device: BtDevice,
    val callback: ((Boolean) -> Unit)? = null
) : DeviceEventListeners {
    override fun onError(e: Any?) {
        // Any other error type makes this cast throw before the callback is told of the failure.
        val error = e as DiscoveryError?
        callback?.invoke(false)
        Log.e(repository.TAG, "ERROR: $error connecting device to ${device.deviceName}")
    }

    override fun onProgress(p: Any?) {
        // Progress carries no data and does not reach the callback.
        val progress = p as Void?
        Log.e(repository.TAG, "Connection on progress for ${device.deviceName}")
    }

    override fun onSuccess(s: Any?) {
        val success = s as Void?
        callback?.invoke(true)
        Log.e(repository.TAG, "Connection successful for ${device.deviceName}")
    }
}
