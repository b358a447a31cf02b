package com.soldelor.oblalin.ui.touchcontrols

import androidx.navigation.fragment.NavHostFragment
import g0.g_2
import screens.TouchControlsPanel

class TouchControlsSelectionContent(val fragment: TouchControlsSelectionFragment) : Function2<g_2, Int, Unit> {
    override fun invoke(composer: g_2, changed: Int) {
        // Skip only when the inputs are unchanged and the composer allows skipping
        if (changed.and(11).xor(2) != 0 || !composer.z()) {
            // Only this content also passes the earbud position from the fragment's navigation
            // arguments, read on every recomposition.
            TouchControlsPanel(
                NavHostFragment.findNavController(fragment),
                fragment.navArgs.earbudPosition,
                fragment.touchControlsViewModel,
                fragment.deviceDashboardViewModel,
                fragment.analyticsHandler,
                composer,
                37384,
                0
            )
        } else composer.f()
    }
}
