package com.soldelor.oblalin.ui.touchcontrols

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.NavHostFragment

/**
 * Compose content for PhoneControlsFragment.
 */
@Composable
fun PhoneControlsContent(fragment: PhoneControlsFragment) {
    // Unlike the other contents, this passes the default title first and only the
    // dashboard view model.
    app.touchcontrols.PhoneControlsContent(
        navigator = NavHostFragment.findNavController(fragment),
        model = fragment.deviceDashboardViewModel
    )
}
