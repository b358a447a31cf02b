/*
 * Moves the given fragment from the firmware update step to the getting started step of setup.
 */
package app.setup.ui

import androidx.navigation.ActionOnlyNavDirections
import app.ui.ModalBottomFragment
import com.soldelor.oblalin.R

fun nextHandlerCoroutine(fragment: ModalBottomFragment) {
    val action = ActionOnlyNavDirections(R.id.action_setupFirmwareUpdateFragment_to_setupGettingStartedFragment)
    fragment.navigateToFragment(action)
}
