/*
 * Navigation action that opens the device-name editor from the about-device screen.
 */
package app.rename

import com.soldelor.oblalin.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController

class NavigateToEditNameAction(
    private val navController: NavController?
) : () -> Unit {
    override fun invoke() {
        val navController = navController
        // Acts only from the about-device fragment, so invoking it anywhere else does nothing.
        if (navController != null && navController.currentDestination?.id == R.id.aboutDeviceFragment) {
            val dir = ActionOnlyNavDirections(R.id.action_aboutDeviceFragment_to_editDeviceNameFragment)
            navController.navigate(dir)
        }
    }
}
