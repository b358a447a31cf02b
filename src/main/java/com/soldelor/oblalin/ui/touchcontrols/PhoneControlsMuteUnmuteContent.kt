package com.soldelor.oblalin.ui.touchcontrols

import androidx.navigation.fragment.NavHostFragment
import g0.g_2
import app.touchcontrols.TouchControlsSelectionScreen

/**
 * Content for the mute/unmute fragment. It draws the selection screen with the touch-controls and
 * dashboard view models and the analytics handler.
 */
class PhoneControlsMuteUnmuteContent(val fragment: PhoneControlsMuteUnmuteFragment) : Function2<g_2, Int, Unit> {
    override fun invoke(composer: g_2, changed: Int) {
        // Skip only when the inputs are unchanged and the composer allows skipping
        if (changed.and(11).xor(2) != 0 || !composer.z()) {
            TouchControlsSelectionScreen(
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
