/*
 * A no-argument function object used as the dashboard's secondary action. It logs a
 * "selection"/"Settings" pair through PairSender, then navigates to the settings graph.
 */
package com.soldelor.oblalin.ui.dashboard

import app.consent.PairSender
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.soldelor.oblalin.R

class OpenSettingsAction(private val fragment: DashboardFragment) : () -> Unit {
    override fun invoke() {
        PairSender.sendPair(
            "selection",
            "Settings",
            fragment.analyticsHandler,
            fragment.deviceDashboardEventId,
        )
        fragment.findNavController().navigate(
            ActionOnlyNavDirections(
                R.id.action_dashboard_fragment_to_settings_nav,
            )
        )
    }
}
