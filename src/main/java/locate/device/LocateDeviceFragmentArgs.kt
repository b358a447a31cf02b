/*
 * Carries a Bluetooth address as a navigation argument and rebuilds it from a Bundle. It throws
 * IllegalArgumentException when the "bluetooth_address" key is absent or holds null.
 */
package locate.device

import android.os.Bundle
import androidx.navigation.NavArgs

data class LocateDeviceFragmentArgs(
    val bluetoothAddress: String
) :  NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocateDeviceFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read.
            bundle.classLoader = LocateDeviceFragmentArgs::class.java.classLoader
            val __bluetoothAddress : String?
            if (bundle.containsKey("bluetooth_address")) {
                __bluetoothAddress = bundle.getString("bluetooth_address")
                // A key can be present yet map to null, which the non-null property cannot hold.
                if (__bluetoothAddress == null) {
                    throw IllegalArgumentException("Argument \"bluetooth_address\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bluetooth_address\" is missing and does not have an android:defaultValue")
            }
            return LocateDeviceFragmentArgs(__bluetoothAddress)
        }
    }

}
