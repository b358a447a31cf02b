/*
 * Reads the dashboard's single required navigation argument from a Bundle and fails fast instead
 * of returning a partly filled object.
 */
package app.dashboard.compose

import android.os.Bundle
import androidx.navigation.NavArgs

data class DashboardFragmentArgs(
    val bluetoothAddress: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DashboardFragmentArgs {
            bundle.apply {
                // Sets the class loader before any read so that the bundle unparcels with this
                // app's classes.
                classLoader = DashboardFragmentArgs::class.java.classLoader
            }
            // A missing key and a key mapped to null each throw IllegalArgumentException, with
            // different messages.
            val __bluetoothAddress : String? = if (bundle.containsKey("bluetooth_address")) {
                bundle.getString("bluetooth_address")
            } else {
                throw IllegalArgumentException("Required argument \"bluetooth_address\" is missing and does not have an android:defaultValue")
            }
            if (__bluetoothAddress == null) {
                throw IllegalArgumentException("Argument \"bluetooth_address\" is marked as non-null but was passed a null value.")
            }
            return DashboardFragmentArgs(__bluetoothAddress)
        }
    }
}
