/*
 * Keeps a LiveData of whether Bluetooth is on. It seeds the value from the adapter at
 * construction, then follows the enable and disable publications. Those publications can be
 * switched off and on through isMonitoring.
 */
package app.locate

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.BluetoothSubscriber
import connection.DeviceConnector

class BluetoothStateMonitor(context: Context, val publicationManager: PublicationManager) {

    val bluetoothEnabled = MutableLiveData<Boolean>()

    val bluetoothListener = object: BluetoothSubscriber {

        override fun onBluetoothEnabled() {
            bluetoothEnabled.value = true
        }

        override fun onBluetoothDisabled() {
            bluetoothEnabled.value = false
        }

    }

    /** Whether the Bluetooth publications are listened to; they are from construction on. */
    var isMonitoring = true
        set(value) {
            field = value
            // Setting true calls subscribe again even when already monitoring. Setting false
            // removes the listener, so bluetoothEnabled then keeps its last value.
            if (value) publicationManager.subscribe(bluetoothListener) else publicationManager.unsubscribe(bluetoothListener)
        }

    init {
        //Register the listener made above.
        publicationManager.subscribe(bluetoothListener)

        //Initialize the bluetooth state.
        val adapter = DeviceConnector.getBluetoothAdapter(context)
        // Having no adapter counts as disabled.
        bluetoothEnabled.value = adapter != null && adapter.isEnabled
    }
}
