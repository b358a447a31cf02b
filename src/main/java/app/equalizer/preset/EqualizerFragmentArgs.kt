/*
 * Rebuilds the equalizer screen's one required argument from a navigation Bundle and rejects a
 * Bundle that lacks the key.
 */
package app.equalizer.preset

import android.os.Bundle
import androidx.navigation.NavArgs

data class EqualizerFragmentArgs(
    val bluetoothAddress: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EqualizerFragmentArgs {
            bundle.classLoader = EqualizerFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("bluetooth_address")) {
                throw IllegalArgumentException("Required argument \"bluetooth_address\" is missing and does not have an android:defaultValue")
            }

            // A key stored with a null value passes the containsKey check above but throws here,
            // so both a missing key and a null value end in IllegalArgumentException.
            return EqualizerFragmentArgs(
                bundle.getString("bluetooth_address")
                    ?: throw IllegalArgumentException("Argument \"bluetooth_address\" is marked as non-null but was passed a null value."),
            )
        }
    }
}
