/*
 * Reports the result of one connection attempt to an optional Boolean callback: true on success
 * and false on error, with progress only logged under the repository's tag.
 */
package app.locate

import android.util.Log
import ble.device.BtDevice
import com.qualcomm.qti.gaiaclient.core.data.DiscoveryError
import com.qualcomm.qti.gaiaclient.core.requests.DeviceEventListeners

class ConnectionCallback(
    val repository: DeviceListRepository,
    val device: BtDevice,
    val callback: ((Boolean) -> Unit)? = null
) : DeviceEventListeners<Void, Void, DiscoveryError> {
    override fun onError(e: DiscoveryError?) {
        val error = e as DiscoveryError?
        callback?.invoke(false)
        Log.e(repository.TAG, "ERROR: $error connecting device to ${device.deviceName}")
    }

    override fun onProgress(p: Void?) {
        val progress = p as Void?
        Log.e(repository.TAG, "Connection on progress for ${device.deviceName}")
    }

    override fun onSuccess(s: Void?) {
        val success = s as Void?
        callback?.invoke(true)
        Log.e(repository.TAG, "Connection successful for ${device.deviceName}")
    }
}
