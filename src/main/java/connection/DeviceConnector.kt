package connection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import java.util.Collections

/**
 * The Bluetooth side of connecting a device: the phone's adapter, whether a connection can be
 * tried, and the addresses the app is connecting to, so that a link that comes up can be checked
 * against them.
 */
object DeviceConnector {
    private val pending = Collections.synchronizedSet(mutableSetOf<String>())

    fun getBluetoothAdapter(context: Context): BluetoothAdapter? =
        context.getSystemService(BluetoothManager::class.java)?.adapter

    /** Bluetooth is on and the address is a valid one. */
    fun canConnect(context: Context, macAddress: String): Boolean =
        getBluetoothAdapter(context)?.isEnabled == true && BluetoothAdapter.checkBluetoothAddress(macAddress)

    /** Marks the address as one the app connects to; the link itself comes through the request manager. */
    suspend fun connectDevice(context: Context, requestManager: RequestManager, macAddress: String) {
        pending.add(macAddress.uppercase())
    }

    fun clearPending(macAddress: String) {
        pending.remove(macAddress.uppercase())
    }

    /** True once for a link to an address the app was connecting to. */
    suspend fun verifyConnection(context: Context, requestManager: RequestManager, macAddress: String): Boolean =
        pending.remove(macAddress.uppercase())
}
