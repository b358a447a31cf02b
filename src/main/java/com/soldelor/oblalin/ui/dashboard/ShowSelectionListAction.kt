/*
 * Primary dashboard action: logs a "selection"/"List" pair through PairSender, then calls
 * DashboardFragment.handleBackPress with this fragment.
 */
package com.soldelor.oblalin.ui.dashboard

import app.consent.PairSender

class ShowSelectionListAction(private val fragment: DashboardFragment) : () -> Unit {
    override fun invoke() {
        PairSender.sendPair(
            "selection",
            "List",
            fragment.analyticsHandler,
            fragment.deviceDashboardEventId,
        )
        DashboardFragment.handleBackPress(fragment)
    }
}
