/*
 * Navigates to the device list through the global action and passes isDeviceReset=true; it does
 * nothing when the NavController is null.
 */
package app.consent

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.soldelor.oblalin.R

class ResetButtonClickAction(private val navController: NavController?) {
    operator fun invoke() {
        var bundle = bundleOf(Pair("isDeviceReset", true))
        (navController)?.navigate(R.id.action_global_devicelist_fragment,bundle, null, null)
    }
}
