/*
 * Renders a selection screen for PhoneControlsMuteUnmuteFragment, passing it the fragment's
 * navigation controller, both view models and its analytics handler.
 */
package com.soldelor.oblalin.ui.touchcontrols

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.NavHostFragment
import app.touchcontrols.TouchControlsSelectionScreen

@Composable
fun PhoneControlsMuteUnmuteContent(fragment: PhoneControlsMuteUnmuteFragment) {
    // Despite the file name, the screen used here is TouchControlsSelectionScreen.
    TouchControlsSelectionScreen(
        NavHostFragment.findNavController(fragment),
        fragment.touchControlsViewModel,
        fragment.deviceDashboardViewModel,
        fragment.analyticsHandler,
    )
}
