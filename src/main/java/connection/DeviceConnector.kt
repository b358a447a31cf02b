package connection

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager

/**
 * The Bluetooth side of connecting a device: the phone's adapter, whether a connection can be
 * tried, and the addresses the app is connecting to, so that a link that comes up can be checked
 * against them.
 */
object DeviceConnector {
    // The connect requests not yet answered by a link report, by address (a request for earbuds
    // already linked is answered too, so two requests close together are both answered).
    private val pending = mutableMapOf<String, Int>()

    fun getBluetoothAdapter(context: Context): BluetoothAdapter =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Bluetooth is on and the address is a valid one. */
    fun canConnect(context: Context, macAddress: String): Boolean =
        getBluetoothAdapter(context)?.isEnabled == true && BluetoothAdapter.checkBluetoothAddress(macAddress)

    /** Marks the address as one the app connects to; the link itself comes through the request manager. */
    suspend fun connectDevice(context: Context, requestManager: RequestManager, macAddress: String) {
        // Addresses are upper-cased, so "aa:bb…" and "AA:BB…" share one count; each call adds one.
        synchronized(pending) { pending.merge(macAddress.uppercase(), 1, Int::plus) }
    }

    /**
     * Drops every outstanding request for the address at once.
     */
    fun clearPending(macAddress: String) {
        synchronized(pending) { pending.remove(macAddress.uppercase()) }
    }

    /** True for a link report of an address the app was connecting to, once for each request. */
    suspend fun verifyConnection(context: Context, requestManager: RequestManager, macAddress: String): Boolean =
        synchronized(pending) {
            val key = macAddress.uppercase()
            // An address with no request gives false and changes nothing.
            val requests = pending[key] ?: return false
            // With a count of 2, the first report gives true and leaves 1, the second gives true
            // and removes the key, and a third gives false.
            if (requests > 1) pending[key] = requests - 1 else pending.remove(key)
            true
        }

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
                // A missing extra reads as ERROR, which matches neither branch.
                val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                val previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR)
                // Fires for any device's bond, not only the one being connected.
                if (state == BluetoothDevice.BOND_BONDED) {
                    onBonded()
                } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
                    onBondFailed()
                }
            }
        }
}
