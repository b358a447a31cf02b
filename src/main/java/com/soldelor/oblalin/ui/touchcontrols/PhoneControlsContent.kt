package com.soldelor.oblalin.ui.touchcontrols

import androidx.navigation.fragment.NavHostFragment
import g0.g_2
import app.touchcontrols.PhoneControlsScreen

/**
 * Compose content for PhoneControlsFragment, called with the composer and the changed-bits mask.
 */
class PhoneControlsContent(val fragment: PhoneControlsFragment) : Function2<g_2, Int, Unit> {
    override fun invoke(composer: g_2, changed: Int) {
        // Skip only when the inputs are unchanged and the composer allows skipping
        if (changed.and(11).xor(2) != 0 || !composer.z()) {
            // Unlike the other contents, this passes null first and only the dashboard view model.
            PhoneControlsScreen(
                null,
                NavHostFragment.findNavController(fragment),
                fragment.deviceDashboardViewModel,
                composer,
                576,
                1
            )
        } else composer.f()
    }
}
