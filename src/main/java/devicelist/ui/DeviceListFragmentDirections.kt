/*
 * Navigation actions from the device list: one goes to removeDeviceDLFragment with no arguments,
 * and the other reuses the main graph's global setup-final action.
 */
package devicelist.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.soldelor.oblalin.MainNavigationDirections
import com.soldelor.oblalin.R

/**
 * Private constructor, so only the companion's functions are used.
 */
public class DeviceListFragmentDirections private constructor() {
  public companion object {
    public fun actionDevicelistFragmentToRemoveDeviceDLFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_devicelist_fragment_to_removeDeviceDLFragment)

    public fun actionGlobalSetupFinal(): NavDirections = MainNavigationDirections.actionGlobalSetupFinal()
  }
}
