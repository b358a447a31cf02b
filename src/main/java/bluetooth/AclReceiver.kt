/*
 * Turns ACL-connected broadcasts that carry a device into calls to the callback passed at
 * construction; broadcasts with any other action are ignored.
 */
package bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands each device whose ACL link has just connected to [onConnected].
 */
class AclReceiver(private val onConnected: (BluetoothDevice) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != BluetoothDevice.ACTION_ACL_CONNECTED) return
        @Suppress("DEPRECATION")
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
        onConnected(device)
    }
}
