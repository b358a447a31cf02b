/*
 * Navigation arguments for the device list screen: three flags rebuilt from a Bundle. fromBundle
 * sets the class loader, then reads each key and treats an absent key as false, matching the
 * constructor defaults. A bundle holding only isDeviceReset=true therefore yields (false, true,
 * false). Removing a key from the bundle turns its flag off on the next read.
 */
package devicelist.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class DeviceListFragmentArgs(
    val isDeviceRemoved : Boolean = false,
    val isDeviceReset : Boolean = false,
    val shouldLaunchSetup : Boolean = false
) : NavArgs {
    companion object Companion {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceListFragmentArgs {
            bundle.setClassLoader(DeviceListFragmentArgs::class.java.classLoader)
            val _isDeviceRemoved : Boolean
            if (bundle.containsKey("isDeviceRemoved")) {
                _isDeviceRemoved = bundle.getBoolean("isDeviceRemoved")
            } else {
                _isDeviceRemoved = false
            }
            val _isDeviceReset : Boolean
            if (bundle.containsKey("isDeviceReset")) {
                _isDeviceReset = bundle.getBoolean("isDeviceReset")
            } else {
                _isDeviceReset = false
            }
            val _shouldLaunchSetup : Boolean
            if (bundle.containsKey("shouldLaunchSetup")) {
                _shouldLaunchSetup = bundle.getBoolean("shouldLaunchSetup")
            } else {
                _shouldLaunchSetup = false
            }
            return DeviceListFragmentArgs(_isDeviceRemoved, _isDeviceReset, _shouldLaunchSetup)
        }
    }
}
