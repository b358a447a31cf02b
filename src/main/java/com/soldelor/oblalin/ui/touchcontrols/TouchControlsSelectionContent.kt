/*
 * Renders TouchControlsPanel for TouchControlsSelectionFragment with its navigation controller,
 * earbud position, view models and analytics handler.
 */
package com.soldelor.oblalin.ui.touchcontrols

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.NavHostFragment
import app.touchcontrols.TouchControlsPanel

@Composable
fun TouchControlsSelectionContent(fragment: TouchControlsSelectionFragment) {
    // The earbud position is read from the fragment's navigation arguments whenever this
    // composable runs.
    TouchControlsPanel(
        NavHostFragment.findNavController(fragment),
        fragment.navArgs.earbudPosition,
        fragment.touchControlsViewModel,
        fragment.deviceDashboardViewModel,
        fragment.analyticsHandler,
    )
}
