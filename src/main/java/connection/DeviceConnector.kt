package connection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import java.util.Collections

/**
 * The Bluetooth side of connecting a device: the phone's adapter, whether a connection can be
 * tried, and the addresses the app is connecting to, so that a link that comes up can be checked
 * against them.
 */
object DeviceConnector {
    private val pending = Collections.synchronizedSet(mutableSetOf<String>())

    fun getBluetoothAdapter(context: Context): BluetoothAdapter =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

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

    /** The phone is bonded with the device at [macAddress]. */
    fun isCachedDevice(context: Context, macAddress: String): Boolean =
        getBluetoothAdapter(context).bondedDevices.any { it.address.equals(macAddress, ignoreCase = true) }

    /**
     * A receiver of ACTION_BOND_STATE_CHANGED that runs [onBonded] when a device becomes bonded and
     * [onBondFailed] when a bonding attempt ends without a bond.
     */
    fun createBondStateReceiver(onBonded: () -> Unit, onBondFailed: () -> Unit): BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                val previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR)
                if (state == BluetoothDevice.BOND_BONDED) {
                    onBonded()
                } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
                    onBondFailed()
                }
            }
        }
}
