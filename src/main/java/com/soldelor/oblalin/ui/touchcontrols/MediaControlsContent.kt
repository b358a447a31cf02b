/*
 * Shows TouchControlsScreen for MediaControlsFragment, passing it the fragment's navigation
 * controller, view models and analytics handler.
 */
package com.soldelor.oblalin.ui.touchcontrols

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.NavHostFragment
import app.touchcontrols.TouchControlsScreen

/**
 * Compose content for MediaControlsFragment.
 */
@Composable
fun MediaControlsContent(fragment: MediaControlsFragment) {
    // Arguments are positional, so their order must match TouchControlsScreen's parameters.
    TouchControlsScreen(
        NavHostFragment.findNavController(fragment),
        fragment.touchControlsViewModel,
        fragment.deviceDashboardViewModel,
        fragment.analyticsHandler,
    )
}
