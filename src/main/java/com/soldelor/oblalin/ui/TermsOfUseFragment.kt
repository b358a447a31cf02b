/*
 * Hosts the terms-of-use Compose screen in a Hilt fragment, giving it the injected analytics
 * logger, the activity-scoped main view model and a navigation controller.
 */
package com.soldelor.oblalin.ui

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import app.consent.HiltTermsOfUseFragment
import consent.TermsScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.theme.AppTheme

@AndroidEntryPoint
class TermsOfUseFragment : HiltTermsOfUseFragment() {

    @Inject
    lateinit var analyticsHandler: AnalyticsLogger

    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance.
     */
    private val mainViewModel: MainActivityViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Inside setContent, this is the ComposeView, so the controller is looked up
                    // from the view hierarchy once the content is composed.
                    TermsScreen(
                        fragment = this@TermsOfUseFragment,
                        analyticsLogger = analyticsHandler,
                        mainViewModel = mainViewModel,
                        navigationState = this.findNavController()
                    )
                }
            }
        }
    }
}
