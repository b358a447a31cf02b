/*
 * Renders the app info content, taking the feedback flag from the fragment's navigation arguments
 * and passing on its analytics handler and the given controller.
 */
package com.soldelor.oblalin.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import consent.AppInfoContent
import app.consent.AppInfoFragmentArgs

class AppInfoScreen(private val fragment: AppInfoFragment, private val navigationState: NavController) {
    @Composable
    operator fun invoke() {
        // With no arguments bundle, feedback stays off.
        val showFeedback = fragment.arguments?.let {
            AppInfoFragmentArgs.fromBundle(it).showFeedback
        } ?: false
        AppInfoContent(
            fragment = fragment,
            canShowFeedback = showFeedback,
            analyticsLogger = fragment.analyticsHandler,
            navigationState = navigationState
        )
    }
}
