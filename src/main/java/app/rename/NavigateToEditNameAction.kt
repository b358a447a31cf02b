package app.rename

import com.soldelor.oblalin.R
import w3.a_2
import w3.l_2

/**
 * Navigates to the device name editor, but only when the current destination is the about-device
 * screen.
 */
class NavigateToEditNameAction(
    private val navController: l_2?
) : () -> Unit {
    override fun invoke() {
        val navController = navController
        // The destination check stops a second tap from navigating again once the editor is
        // already showing.
        if (navController != null && navController.f()?.C == R.id.aboutDeviceFragment) {
            val dir = a_2(R.id.action_aboutDeviceFragment_to_editDeviceNameFragment)
            navController.l(dir)
        }
    }
}
