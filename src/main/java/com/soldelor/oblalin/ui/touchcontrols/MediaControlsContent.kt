package com.soldelor.oblalin.ui.touchcontrols

import androidx.navigation.fragment.NavHostFragment
import g0.g_2
import app.touchcontrols.TouchControlsScreen

/**
 * Compose content for MediaControlsFragment, called with the composer and the changed-bits mask.
 */
class MediaControlsContent(val fragment: MediaControlsFragment) : Function2<g_2, Int, Unit> {
    override fun invoke(composer: g_2, changed: Int) {
        // Skip only when the inputs are unchanged and the composer allows skipping
        if (changed.and(11).xor(2) != 0 || !composer.z()) {
            // Re-runs whenever the masked bits differ from 2 or skipping is not allowed.
            TouchControlsScreen(
                NavHostFragment.findNavController(fragment),
                fragment.touchControlsViewModel,
                fragment.deviceDashboardViewModel,
                fragment.analyticsHandler,
                composer,
                4680,
                0
            )
        } else composer.f()
    }
}
