package com.soldelor.oblalin.ui

import androidx.navigation.NavController
import com.soldelor.oblalin.R

/**
 * The app info screen's feedback entry: opens the feedback form.
 */
class AppInfoNavAction(private val fragment: AppInfoFragment, private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // Logged before navigating. This needs the fragment's analyticsHandler to be injected
        // already.
        fragment.analyticsHandler.logEvent("APP_000_App_Info", mapOf("selection" to "SubmitFeedback", "screen" to "APP_000"))
        navController.navigate(R.id.action_appInfoFragment_to_submitFeedbackFragment)
    }
}
