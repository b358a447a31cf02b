/*
 * Chooses the screen that follows looking for devices. If the fragment's view model holds no
 * device, it navigates to no-devices-found; otherwise it navigates to device-found.
 */
package com.soldelor.oblalin.ui.setup

import androidx.navigation.ActionOnlyNavDirections
import com.soldelor.oblalin.R

internal class LookingForDevicesCoroutine(
    private val fragment: SetupLookingForDevicesFragment,
) {
    fun navigateNext() {
        val viewModel = fragment.viewModel
        // device is read once when this is called, so the discovery result must already be stored.
        if (viewModel.device == null) {
            fragment.navigateToFragment(ActionOnlyNavDirections(R.id.action_setupLookingForDevicesFragment_to_setupNoDevicesFoundFragment))
        } else {
            fragment.navigateToFragment(ActionOnlyNavDirections(R.id.action_setupLookingForDevicesFragment_to_setupDeviceFoundFragment))
        }
    }
}
